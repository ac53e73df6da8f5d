/*
 * When the grid moves a cell to its scrap heap for reuse, calls release() on it if it is a
 * ThumbnailCellView; other view types are left alone.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.views.ThumbnailCellView;

final class OverlaysRecyclerListener implements AbsListView.RecyclerListener
{
    final OverlaysActivity activity;
    
    OverlaysRecyclerListener(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onMovedToScrapHeap(final View view)
    {
        if (view instanceof ThumbnailCellView)
        {
            ((ThumbnailCellView) view).release();
        }
    }
}
