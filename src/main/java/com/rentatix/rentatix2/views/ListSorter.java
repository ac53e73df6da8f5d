/*
 * Orders two grid drawable holders and can refresh its ordering state.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.grid.DrawableHolder;

public interface ListSorter
{
    int compare(final DrawableHolder drawableHolder, final DrawableHolder drawableHolder2);
    
    void refresh();
}
