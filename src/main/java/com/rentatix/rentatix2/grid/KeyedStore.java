package com.rentatix.rentatix2.grid;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Keeps one list of items plus, for each key, a view filtered by that key. A view is rebuilt
 * lazily from the items when its key is marked dirty.
 */
public abstract class KeyedStore<STOREDTYPE>
{
  private ChangeListener<STOREDTYPE> listener;
  private final SparseBooleanArray dirty = new SparseBooleanArray(3);
  private final List<STOREDTYPE> items = new ArrayList();
  private final SparseArray<SortedSet<STOREDTYPE>> sortedByKey = new SparseArray();
  private final SparseArray<List<STOREDTYPE>> listsByKey = new SparseArray();
  private final SparseArray<KeyFilter<STOREDTYPE>> filters = new SparseArray();
  
  public final int size2()
  {
    return this.items.size();
  }

  /**
   * A key with no view of its own falls back to the full item list.
   */
  private int sizeFor(int paramInt)
  {
    int i;
    if (this.sortedByKey.indexOfKey(paramInt) >= 0)
      i = ((SortedSet)this.sortedByKey.get(paramInt)).size();
    else if (this.listsByKey.indexOfKey(paramInt) >= 0)
      i = ((List)this.listsByKey.get(paramInt)).size();
    else
      i = this.items.size();
    return i;
  }

  protected abstract int[] getKeys();

  public final STOREDTYPE[] toArrayFor(int paramInt)
  {
    // The array's element type is taken from a zero-filled array made by the subclass, so the
    // result has the right runtime type.
    Object[] arrayOfObject = (Object[])Array.newInstance(createArray(sizeFor(paramInt)).getClass().getComponentType(), sizeFor(paramInt));
    return (STOREDTYPE[])collectionFor(paramInt).toArray(arrayOfObject);
  }

  private Collection<STOREDTYPE> collectionFor(int paramInt) {
    Collection localObject;
    boolean isSorted;
    boolean isItems;
    if (this.sortedByKey.indexOfKey(paramInt) >= 0)
    {
      localObject = this.sortedByKey.get(paramInt);
      isSorted = true;
      isItems = false;
    }
    else if (this.listsByKey.indexOfKey(paramInt) >= 0)
    {
      localObject = this.listsByKey.get(paramInt);
      isSorted = false;
      isItems = false;
    }
    else
    {
      localObject = this.items;
      isSorted = false;
      isItems = true;
    }
    // a dirty key's collection is rebuilt from the items its filter accepts
    if ((this.dirty.get(paramInt)) && (!isItems))
    {
      // The dirty flag is cleared before the rebuild.
      this.dirty.append(paramInt, false);
      localObject.clear();
      for (STOREDTYPE localItem : this.items)
      {
        if ((this.filters.indexOfKey(paramInt) >= 0) && (!((KeyFilter)this.filters.get(paramInt)).accept(localItem)))
          continue;
        // A key with no filter accepts every item.
        if (!isSorted)
          localObject.add(localItem);
        else
          ((TreeSet)localObject).add(localItem);
      }
    }
    return (Collection<STOREDTYPE>) (localObject);
  }

  protected final void setListener(ChangeListener<STOREDTYPE> paramChangeListener) {
    this.listener = paramChangeListener;
  }

  protected final void addFilter(int paramInt, KeyFilter<STOREDTYPE> paramKeyFilter)
  {
    if (paramKeyFilter != null)
      this.filters.append(paramInt, paramKeyFilter);
    // A list view is created even when the filter is null.
    this.listsByKey.append(paramInt, new ArrayList());
  }

  /**
   * Marks every key dirty and empties its view and the items list. A key that has no view is still
   * marked dirty.
   */
  public final void invalidateAll()
  {
    int[] arrayOfInt = getKeys();
    int j = arrayOfInt.length;
    for (int i = 0; ; i++)
    {
      if (i >= j)
      {
        this.items.clear();
        return;
      }
      int k = arrayOfInt[i];
      this.dirty.put(k, true);
      if (this.listsByKey.indexOfKey(k) >= 0)
        ((List)this.listsByKey.get(k)).clear();
      else if (this.sortedByKey.indexOfKey(k) >= 0)
        ((SortedSet)this.sortedByKey.get(k)).clear();
    }
  }

  /**
   * Each key's view is rebuilt immediately instead of waiting for first access.
   */
  public final void setItems(List<STOREDTYPE> paramList) {
    invalidateAll();
    this.items.addAll(paramList);
    int[] arrayOfInt = getKeys();
    int j = arrayOfInt.length;
    for (int i = 0; ; i++)
    {
      if (i >= j)
        return;
      int k = arrayOfInt[i];
      collectionFor(k);
    }
  }

  protected abstract STOREDTYPE[] createArray(int paramInt);

  /**
   * Throws if no listener has been set.
   */
  public final void notifyListener()
  {
    this.listener.onChanged();
  }
}
