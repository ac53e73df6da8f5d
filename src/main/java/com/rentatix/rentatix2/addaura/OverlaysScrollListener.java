/*
 * Loads the next page of library overlays once the grid is scrolled to its last item.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.AbsListView;

final class OverlaysScrollListener implements AbsListView.OnScrollListener
{
    final OverlaysActivity activity;
    
    OverlaysScrollListener(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState)
    {
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        // All conditions must hold: library mode, a non-zero count that is a whole multiple of
        // pageSize, no load running, more items than fit on screen, and the last item visible.
        // pageSize must be non-zero. With pageSize 20, 40 items, first 32 and 8 visible, 32 + 8 =
        // 40, so loading starts at offset 40; 35 items, a part page, never triggers.
        if (activity.selectMode == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY
                && totalItemCount != 0
                && totalItemCount % activity.pageSize == 0
                && !activity.loading
                && visibleItemCount != totalItemCount
                && firstVisibleItem + visibleItemCount == totalItemCount)
        {
            // The current item count is the offset of the next page.
            activity.loadOverlays(totalItemCount);
        }
    }
}
