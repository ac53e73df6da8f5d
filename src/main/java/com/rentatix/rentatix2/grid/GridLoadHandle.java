/*
 * Tracks cancellation of one submitted batch: registerKey stores each cancelled key in order at
 * index size minus remaining and counts down. For a batch of 2, the first call fills slot 0 and
 * returns false. The second fills slot 1, cancels the future without interrupting it and returns
 * true, as does every later call.
 */
package com.rentatix.rentatix2.grid;

import java.util.concurrent.Future;

final class GridLoadHandle
{
  private final int size;
  private final String[] keys;
  private Future<?> future;
  private int remaining;
  private final boolean cancelled = false;

  public GridLoadHandle(Future<?> future, int size)
  {
    this.future = future;
    this.size = size;
    this.remaining = this.size;
    this.keys = new String[size];
  }

  // returns true once every key of the batch has been registered; the task is then cancelled
  public final boolean registerKey(String key)
  {
    boolean complete = true;
    if (this.remaining != 0)
    {
      this.keys[this.size - this.remaining] = key;
      this.remaining = (-1 + this.remaining);
      if (this.remaining == 0)
      {
        this.future.cancel(false);
        this.future = null;
      }
      else
      {
        complete = false;
      }
    }
    return complete;
  }

  public final String[] getKeys()
  {
    return this.keys;
  }
}
