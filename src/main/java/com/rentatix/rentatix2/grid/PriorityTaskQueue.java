package com.rentatix.rentatix2.grid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A blocking queue of runnables that orders them newest first by wrapping each in a timestamped
 * task. Only the methods a thread pool needs are delegated.
 */
final class PriorityTaskQueue
  implements BlockingQueue
{
  private final Comparator<QueuedTask> comparator = new TaskAgeComparator(this);
  private final PriorityBlockingQueue<QueuedTask> queue = new PriorityBlockingQueue(100, this.comparator);

  public final boolean add(Object paramObject)
  {
    Runnable localRunnable = (Runnable)paramObject;
    return this.queue.add(new QueuedTask(this, localRunnable));
  }

  public final Object element()
  {
    Object localObject;
    // element() on the underlying queue throws when it is empty, so the null branch is never
    // reached.
    if (this.queue.element() == null)
      localObject = null;
    else
      localObject = this.queue.element().runnable;
    return localObject;
  }

  public final boolean offer(Object paramObject)
  {
    Runnable localRunnable = (Runnable)paramObject;
    return this.queue.offer(new QueuedTask(this, localRunnable));
  }

  public final boolean offer(Object paramObject, long paramLong, TimeUnit paramTimeUnit)
    throws InterruptedException
  {
    Runnable localRunnable = (Runnable)paramObject;
    return this.queue.offer(new QueuedTask(this, localRunnable), paramLong, paramTimeUnit);
  }

  public final Object peek()
  {
    Object localObject;
    if (this.queue.peek() == null)
      localObject = null;
    else
      localObject = ((QueuedTask)this.queue.peek()).runnable;
    return localObject;
  }

  public final Object poll()
  {
    QueuedTask localQueuedTask = (QueuedTask)this.queue.poll();
    return localQueuedTask == null ? null : localQueuedTask.runnable;
  }

  public final Object poll(long paramLong, TimeUnit paramTimeUnit)
    throws InterruptedException
  {
    QueuedTask localQueuedTask = (QueuedTask)this.queue.poll(paramLong, paramTimeUnit);
    return localQueuedTask == null ? null : localQueuedTask.runnable;
  }

  public final void put(Object paramObject)
    throws InterruptedException
  {
    Runnable localRunnable = (Runnable)paramObject;
    this.queue.put(new QueuedTask(this, localRunnable));
  }

  /**
   * Like element, this throws on an empty queue rather than returning null.
   */
  public final Object remove()
  {
    QueuedTask localQueuedTask = (QueuedTask)this.queue.remove();
    return localQueuedTask == null ? null : localQueuedTask.runnable;
  }

  public final Object take()
    throws InterruptedException
  {
    QueuedTask localQueuedTask = (QueuedTask)this.queue.take();
    return localQueuedTask == null ? null : localQueuedTask.runnable;
  }

  public final boolean addAll(Collection paramCollection)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = paramCollection.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return this.queue.addAll(localArrayList);
      Runnable localRunnable = (Runnable)localIterator.next();
      localArrayList.add(new QueuedTask(this, localRunnable));
    }
  }

  public final void clear()
  {
    this.queue.clear();
  }

  /**
   * containsAll, retainAll, contains, iterator, toArray and drainTo return fixed values and do not
   * look at the queue.
   */
  public final boolean containsAll(Collection paramCollection)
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

  public final boolean removeAll(Collection paramCollection)
  {
    boolean bool = false;
    for (Object localObject : paramCollection)
    {
      if (remove(localObject))
        bool = true;
    }
    return bool;
  }

  public final boolean retainAll(Collection paramCollection)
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

  public final Object[] toArray(Object[] paramArrayOfObject)
  {
    return null;
  }

  public final boolean contains(Object paramObject)
  {
    return false;
  }

  public final int drainTo(Collection paramCollection)
  {
    return 0;
  }

  public final int drainTo(Collection paramCollection, int paramInt)
  {
    return 0;
  }

  public final int remainingCapacity()
  {
    return this.queue.remainingCapacity();
  }

  /**
   * Matches by identity on the wrapped runnable and removes every wrapper that holds it.
   */
  public final boolean remove(Object paramObject)
  {
    boolean bool = false;
    Iterator localIterator = this.queue.iterator();
    while (localIterator.hasNext())
      if (((QueuedTask)localIterator.next()).runnable == paramObject)
      {
        localIterator.remove();
        bool = true;
      }
    return bool;
  }
}
