/*
 * Adapts a PriorityBlockingQueue to the BlockingQueue a ThreadPoolExecutor needs. Every insert
 * wraps the Runnable in a QueuedTask stamped with the current time, and every retrieval unwraps
 * it, so the pool takes tasks in the order TaskAgeComparator gives, newest first. Size, emptiness
 * and clearing pass through to the inner queue, and removal of a given task compares Runnables by
 * identity.
 */
package com.rentatix.rentatix2.grid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

final class PriorityTaskQueue
  implements BlockingQueue
{
  private final Comparator<QueuedTask> comparator = new TaskAgeComparator(this);
  /**
   * 100 is only the initial capacity: a PriorityBlockingQueue grows without bound, so offers do
   * not fail for lack of room.
   */
  private final PriorityBlockingQueue<QueuedTask> queue = new PriorityBlockingQueue(100, this.comparator);

  public final boolean add(Object item)
  {
    Runnable runnable = (Runnable)item;
    return this.queue.add(new QueuedTask(this, runnable));
  }

  public final Object element()
  {
    Object result;
    if (this.queue.element() == null)
      result = null;
    else
      result = this.queue.element().runnable;
    return result;
  }

  public final boolean offer(Object item)
  {
    Runnable runnable = (Runnable)item;
    return this.queue.offer(new QueuedTask(this, runnable));
  }

  public final boolean offer(Object item, long timeout, TimeUnit unit)
    throws InterruptedException
  {
    Runnable runnable = (Runnable)item;
    return this.queue.offer(new QueuedTask(this, runnable), timeout, unit);
  }

  public final Object peek()
  {
    Object result;
    if (this.queue.peek() == null)
      result = null;
    else
      result = this.queue.peek().runnable;
    return result;
  }

  public final Object poll()
  {
    QueuedTask task = this.queue.poll();
    return task == null ? null : task.runnable;
  }

  public final Object poll(long timeout, TimeUnit unit)
    throws InterruptedException
  {
    // Returns null when the timeout passes before any task arrives.
    QueuedTask task = this.queue.poll(timeout, unit);
    return task == null ? null : task.runnable;
  }

  public final void put(Object item)
    throws InterruptedException
  {
    Runnable runnable = (Runnable)item;
    this.queue.put(new QueuedTask(this, runnable));
  }

  public final Object remove()
  {
    QueuedTask task = this.queue.remove();
    return task == null ? null : task.runnable;
  }

  public final Object take()
    throws InterruptedException
  {
    // take blocks until a task is queued, and the pool's worker threads wait here when idle.
    QueuedTask task = this.queue.take();
    return task == null ? null : task.runnable;
  }

  public final boolean addAll(Collection collection)
  {
    // Every element must be a Runnable. The whole collection is wrapped before anything is added,
    // so a non-Runnable element causes none of them to be added.
    ArrayList tasks = new ArrayList();
    Iterator iterator = collection.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return this.queue.addAll(tasks);
      Runnable runnable = (Runnable)iterator.next();
      tasks.add(new QueuedTask(this, runnable));
    }
  }

  public final void clear()
  {
    this.queue.clear();
  }

  public final boolean containsAll(Collection collection)
  {
    return false;
  }

  public final boolean isEmpty()
  {
    return this.queue.isEmpty();
  }

  public final Iterator<Runnable> iterator()
  {
    return null;
  }

  public final boolean removeAll(Collection collection)
  {
    boolean removed = false;
    // Reports true if any element of the collection was found and removed.
    for (Object result : collection)
    {
      if (remove(result))
        removed = true;
    }
    return removed;
  }

  public final boolean retainAll(Collection collection)
  {
    return false;
  }

  public final int size()
  {
    return this.queue.size();
  }

  public final Object[] toArray()
  {
    return null;
  }

  public final Object[] toArray(Object[] array)
  {
    return null;
  }

  public final boolean contains(Object item)
  {
    return false;
  }

  public final int drainTo(Collection collection)
  {
    return 0;
  }

  public final int drainTo(Collection collection, int maxElements)
  {
    return 0;
  }

  public final int remainingCapacity()
  {
    // This is Integer.MAX_VALUE, because the inner queue is unbounded.
    return this.queue.remainingCapacity();
  }

  public final boolean remove(Object item)
  {
    boolean removed = false;
    // Every queued entry wrapping this exact Runnable is removed, not only the first one.
    // ThreadPoolExecutor.remove uses this to drop a task before it starts.
    Iterator iterator = this.queue.iterator();
    while (iterator.hasNext())
      if (((QueuedTask)iterator.next()).runnable == item)
      {
        iterator.remove();
        removed = true;
      }
    return removed;
  }
}
