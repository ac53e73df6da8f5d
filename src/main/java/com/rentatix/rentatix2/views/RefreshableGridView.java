/*
 * Grid view that turns a pull at the top edge into a pull-to-refresh gesture. overScrollBy reports
 * the pull depth to a ViewStateCallback and dampens downward drag. When scrolling goes idle while
 * still pulled past the top, onScrollStateChanged snaps back and tells the listener to dismiss.
 * The view is its own scroll listener and always allows overscroll.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.rentatix.rentatix.application.Logger;

public class RefreshableGridView extends RentatixGridView implements AbsListView.OnScrollListener {
    private static final Logger LOG = new Logger("Refresh");
    private ViewStateCallback refreshListener;

    public final void setRefreshListener(ViewStateCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        boolean rv = false;
        // Pull-down overscroll only applies at the top edge and only when the listener allows a
        // refresh.
        boolean canOverscroll = (refreshListener != null)
                && refreshListener.canRefresh()
                && ((scrollY < 0) || ((scrollY == 0) && (deltaY < 0)));

        if (canOverscroll) {
            int tempDeltaY = deltaY;

            // Downward drag moves at a quarter speed: deltaY −40 becomes −10, and integer division
            // turns −3 into 0.
            if (tempDeltaY < 0) {
                tempDeltaY = tempDeltaY / 4;
            }

            // scrollY is zero or negative here, and its magnitude is the current pull depth.
            refreshListener.onPull(scrollY);
            // Vertical overscroll is capped at 100 px during a pull.
            rv = super.overScrollBy(deltaX, tempDeltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, 100, isTouchEvent);
        } else {
            rv = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        return rv;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a released pull, with negative scrollY, is reset; other idle states are ignored.
        if ((scrollState == SCROLL_STATE_IDLE) && (this.getScrollY() < 0)) {
            this.scrollTo(0, 0);

            if (refreshListener != null) {
                refreshListener.onDismiss();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    public RefreshableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself, so an outside call to setOnScrollListener would replace this
        // refresh handling.
        this.setOnScrollListener(this);
        this.setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
