/*
 * Decides whether an item belongs in a KeyedStore's collection for one key.
 */
package com.rentatix.rentatix2.grid;

public abstract interface KeyFilter<STOREDTYPE>
{
  public abstract boolean accept(STOREDTYPE item);
}
