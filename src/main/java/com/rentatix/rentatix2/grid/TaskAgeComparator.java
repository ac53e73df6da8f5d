package com.rentatix.rentatix2.grid;

import java.util.Comparator;

/**
 * Orders tasks by descending timestamp, so the most recently queued task runs first. Tasks with
 * equal millisecond timestamps have no defined order.
 */
final class TaskAgeComparator
  implements Comparator
{
  final PriorityTaskQueue queue;

  TaskAgeComparator(PriorityTaskQueue paramPriorityTaskQueue)
  {
    this.queue = paramPriorityTaskQueue;
  }

  public final int compare(Object paramObject1, Object paramObject2)
  {
    QueuedTask localQueuedTask1 = (QueuedTask)paramObject1;
    QueuedTask localQueuedTask2 = (QueuedTask)paramObject2;
    Long localLong1 = Long.valueOf(localQueuedTask1.timestamp);
    Long localLong2 = Long.valueOf(localQueuedTask2.timestamp);
    return localLong2.compareTo(localLong1);
  }
}
