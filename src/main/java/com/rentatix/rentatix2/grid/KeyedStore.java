/*
 * Keeps one list of items plus, for each integer key, a derived collection holding the items that
 * key's filter accepts. Subclasses register keys with addFilter and report them from getKeys.
 * setItems marks every key dirty, replaces the items and rebuilds each derived collection, and a
 * key still dirty is rebuilt on its next read. Keys without a collection of their own read the
 * full item list.
 */
package com.rentatix.rentatix2.grid;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class KeyedStore<STOREDTYPE>
{
  private ChangeListener<STOREDTYPE> listener;
  /**
   * Holds the keys whose collections must be rebuilt from items before use.
   */
  private final SparseBooleanArray dirty = new SparseBooleanArray(3);
  private final List<STOREDTYPE> items = new ArrayList();
  private final SparseArray<SortedSet<STOREDTYPE>> sortedByKey = new SparseArray();
  private final SparseArray<List<STOREDTYPE>> listsByKey = new SparseArray();
  private final SparseArray<KeyFilter<STOREDTYPE>> filters = new SparseArray();
  
  public final int size()
  {
    return this.items.size();
  }

  private int sizeFor(int key)
  {
    int size;
    if (this.sortedByKey.indexOfKey(key) >= 0)
      size = this.sortedByKey.get(key).size();
    else if (this.listsByKey.indexOfKey(key) >= 0)
      size = this.listsByKey.get(key).size();
    else
      size = this.items.size();
    return size;
  }

  protected abstract int[] getKeys();

  public final STOREDTYPE[] toArrayFor(int key)
  {
    // createArray only supplies the runtime element type lost to erasure. toArray fills the new
    // array, or allocates a larger one if the collection grew during its rebuild.
    Object[] array = (Object[])Array.newInstance(createArray(sizeFor(key)).getClass().getComponentType(), sizeFor(key));
    return (STOREDTYPE[])collectionFor(key).toArray(array);
  }

  private Collection<STOREDTYPE> collectionFor(int key) {
    Collection collection;
    boolean isSorted;
    boolean isItems;
    // Sorted collections take precedence over lists, matching the lookup order in sizeFor.
    if (this.sortedByKey.indexOfKey(key) >= 0)
    {
      collection = this.sortedByKey.get(key);
      isSorted = true;
      isItems = false;
    }
    else if (this.listsByKey.indexOfKey(key) >= 0)
    {
      collection = this.listsByKey.get(key);
      isSorted = false;
      isItems = false;
    }
    else
    {
      collection = this.items;
      isSorted = false;
      isItems = true;
    }
    // a dirty key's collection is rebuilt from the items its filter accepts
    if ((this.dirty.get(key)) && (!isItems))
    {
      // The flag is cleared before rebuilding so the key is not rebuilt again on its next read.
      this.dirty.append(key, false);
      collection.clear();
      for (STOREDTYPE item : this.items)
      {
        // A key with no filter accepts every item.
        if ((this.filters.indexOfKey(key) >= 0) && (!this.filters.get(key).accept(item)))
          continue;
        if (!isSorted)
          collection.add(item);
        else
          ((TreeSet)collection).add(item);
      }
    }
    return (Collection<STOREDTYPE>) (collection);
  }

  protected final void setListener(ChangeListener<STOREDTYPE> listener) {
    this.listener = listener;
  }

  protected final void addFilter(int key, KeyFilter<STOREDTYPE> filter)
  {
    // A null filter still registers an empty list, so that key mirrors all items.
    if (filter != null)
      this.filters.append(key, filter);
    this.listsByKey.append(key, new ArrayList());
  }

  public final void invalidateAll()
  {
    int[] keys = getKeys();
    int count = keys.length;
    for (int i = 0; ; i++)
    {
      if (i >= count)
      {
        this.items.clear();
        return;
      }
      int key = keys[i];
      this.dirty.put(key, true);
      if (this.listsByKey.indexOfKey(key) >= 0)
        this.listsByKey.get(key).clear();
      else if (this.sortedByKey.indexOfKey(key) >= 0)
        this.sortedByKey.get(key).clear();
    }
  }

  public final void setItems(List<STOREDTYPE> newItems) {
    // Invalidation runs first because it clears items; the new items are then added and each key
    // is rebuilt at once.
    invalidateAll();
    this.items.addAll(newItems);
    int[] keys = getKeys();
    int count = keys.length;
    for (int i = 0; ; i++)
    {
      if (i >= count)
        return;
      int key = keys[i];
      collectionFor(key);
    }
  }

  protected abstract STOREDTYPE[] createArray(int length);

  public final void notifyListener()
  {
    // setListener must have been called before this.
    this.listener.onChanged();
  }
}
