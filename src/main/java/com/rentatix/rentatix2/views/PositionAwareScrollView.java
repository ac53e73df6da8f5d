/*
 * Scroll view that reports its vertical position as a negated offset to a listener. Unless it is
 * unbounded, it keeps scrolling from going past maxScroll.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PositionAwareScrollView extends ScrollView {
    private PositionListener scrollListener;
    private int scrollOffset = 0;
    /**
     * Defaults to 0, so a bounded view cannot scroll down until setMaxScroll is called.
     */
    private int maxScroll = 0;
    private boolean unbounded = false;

    public final void setScrollListener(PositionListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void setMaxScroll(int maxScroll) {
        this.maxScroll = maxScroll;
    }

    public final void setUnbounded(boolean unbounded) {
        this.unbounded = unbounded;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        int tempY = y;

        if (!unbounded) {
            // The base class sees the capped position.
            tempY = Math.min(y, maxScroll);
        }

        super.onScrollChanged(x, tempY, oldX, oldY);

        // Past the cap, the view snaps back; example: maxScroll 300 and y 350 scroll to 300, and
        // that scroll change reports −300 on the next call.
        if (!unbounded && y > maxScroll) {
            scrollTo(0, maxScroll);
        } else {
            // The offset is negative when scrolled down: y = 120 is stored and reported as −120.
            scrollOffset = -y;

            if (scrollListener != null) {
                scrollListener.onPositionChanged(-y);
            }
        }
    }

    public final int getScrollOffset() {
        return scrollOffset;
    }

    public PositionAwareScrollView(Context context) {
        super(context);
    }

    public PositionAwareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionAwareScrollView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }
}
