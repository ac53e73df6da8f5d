package com.rentatix.rentatix2.grid;

import java.util.concurrent.Future;

/**
 * Tracks cancellations for one submitted batch of size keys. The task is cancelled only after
 * every key has been cancelled.
 */
final class GridLoadHandle
{
  private final int size;
  private final String[] keys;
  private Future<?> future;
  private int remaining;
  private final boolean cancelled = false;

  public GridLoadHandle(Future<?> paramFuture, int paramInt)
  {
    this.future = paramFuture;
    this.size = paramInt;
    this.remaining = this.size;
    this.keys = new String[paramInt];
  }

  // returns true once every key of the batch has been registered; the task is then cancelled
  public final boolean registerKey(String paramString)
  {
    boolean bool = true;
    if (this.remaining != 0)
    {
      String[] arrayOfString = this.keys;
      int i = this.size - this.remaining;
      arrayOfString[i] = paramString;
      this.remaining = (-1 + this.remaining);
      if (this.remaining == 0)
      {
        // Passing false lets a task that is already running finish.
        this.future.cancel(false);
        this.future = null;
      }
      else
      {
        bool = false;
      }
    }
    return bool;
  }

  public final String[] getKeys()
  {
    return this.keys;
  }
}
