/*
 * ListView styled for the grid. init runs from every constructor and sets a recycler listener, a
 * white cache hint, vertical fading edges tinted by getSolidColor, no over-scroll glow or header
 * and footer drawables, and a 100dp vertical over-scroll cap. Callers supply the delegate,
 * spacing, cell margin and header through the setters. They then call refresh, which creates a
 * CollectionViewAdapter on first use and notifies it of data changes.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.grid.DisplayUtils;

public class AKCollectionView extends ListView {
    float cellMargin;
    private int overScrollLimit;
    boolean hidden = false;
    CollectionDelegate listener;
    View footer;
    /**
     * Four ints; it starts as a zeroed array and is replaced by setSpacing, which keeps the
     * caller's array itself rather than a copy.
     */
    int[] spacing;
    View header;
    private static final Logger LOG = new Logger("AKCollectionView");
    Enableable headerView;
    public AKCollectionView(Context context) {
        super(context);
        init();
    }

    public AKCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AKCollectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setRecyclerListener(new CollectionRecyclerListener(this));
        setCacheColorHint(Color.WHITE);
        spacing = new int[4];
        setVerticalFadingEdgeEnabled(true);
        Resources resources = getResources();
        overScrollLimit = (int) DisplayUtils.dpToPx(resources, 100);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setOverscrollFooter(null);
        setOverscrollHeader(null);
    }

    @Override
    protected boolean overScrollBy(int x, int y, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Substitutes overScrollLimit, 100dp in pixels, for the caller's vertical maximum; every
        // other argument passes through unchanged.
        return super.overScrollBy(x, y, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollLimit, isTouchEvent);
    }

    @Override
    public int getSolidColor() {
          // Returning a non-zero colour makes the vertical fading edges blend into this solid
          // colour.
          return getResources().getColor(R.color.rentatix_transparent_dark_emphasis_colour);
    }

    public final void setListener(CollectionDelegate listener) {
        this.listener = listener;
    }

    public final void setSpacing(int[] spacing) {
        this.spacing = spacing;
    }

    public final void setCellMargin(float cellMargin) {
        this.cellMargin = cellMargin;
    }

    public final void setHeaderView(View headerView) {
        this.header = headerView;
    }

    public final View getHeaderView() {
        return header;
    }

    public final void refresh() {
        // The adapter is created only on the first refresh; later calls reuse it and just notify
        // it.
        if (getAdapter() == null) {
            setAdapter(new CollectionViewAdapter(this, (byte) 0));
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

}
