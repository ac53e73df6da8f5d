/*
 * Pairs a queued Runnable with the time, in milliseconds, at which it entered the queue, which is
 * used to order tasks.
 */
package com.rentatix.rentatix2.grid;

final class QueuedTask
{
  public Runnable runnable;
  public long timestamp;
  final PriorityTaskQueue queue;

  public QueuedTask(PriorityTaskQueue queue, Runnable runnable)
  {
    this.queue = queue;
    this.runnable = runnable;
    this.timestamp = System.currentTimeMillis();
  }
}
