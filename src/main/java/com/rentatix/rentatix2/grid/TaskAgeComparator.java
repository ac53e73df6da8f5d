/*
 * Orders queued tasks by arrival time, newest first: comparing the second timestamp to the first
 * puts a task stamped at 200 ms ahead of one stamped at 100 ms.
 */
package com.rentatix.rentatix2.grid;

import java.util.Comparator;

final class TaskAgeComparator
  implements Comparator
{
  final PriorityTaskQueue queue;

  TaskAgeComparator(PriorityTaskQueue queue)
  {
    this.queue = queue;
  }

  public final int compare(Object first, Object second)
  {
    QueuedTask firstTask = (QueuedTask)first;
    QueuedTask secondTask = (QueuedTask)second;
    Long firstTime = Long.valueOf(firstTask.timestamp);
    Long secondTime = Long.valueOf(secondTask.timestamp);
    return secondTime.compareTo(firstTime);
  }
}
