package com.rentatix.rentatix2.grid;

/**
 * Wraps a runnable with the time it was queued, which is used for newest-first ordering.
 */
final class QueuedTask
{
  public Runnable runnable;
  public long timestamp;
  final PriorityTaskQueue queue;

  public QueuedTask(PriorityTaskQueue paramPriorityTaskQueue, Runnable paramRunnable)
  {
    this.queue = paramPriorityTaskQueue;
    this.runnable = paramRunnable;
    this.timestamp = System.currentTimeMillis();
  }
}
