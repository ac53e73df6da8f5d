package com.rentatix.rentatix2.organizer;

public abstract interface ItemCounter
{
  /**
   * Returns a count of items; the name is kept as it stands.
   */
  public abstract int getCount2();
}
