/*
 * Adapter with a reset hook, called by SearchResultCallback before new results are stored.
 */
package com.rentatix.rentatix2.grid;

import android.widget.BaseAdapter;

public abstract class ResettableAdapter extends BaseAdapter {
    public abstract void reset();
}
