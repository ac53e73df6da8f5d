package com.rentatix.rentatix2.organizer;

public abstract interface ItemCounter
{
  /**
   * Returns the TabFrom value that a screen opened from this one is given.
   */
  public abstract int getTabFrom();
}
