/*
 * Callback that a KeyedStore invokes when notifyListener is called on it.
 */
package com.rentatix.rentatix2.grid;

public abstract interface ChangeListener<STOREDTYPE>
{
  public abstract void onChanged();
}
