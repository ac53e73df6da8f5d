/*
 * GridView with 3dp horizontal and vertical spacing, 30dp fading edges tinted by getSolidColor,
 * and no over-scroll. getItemSize works out a square cell size from the screen width, for 4
 * columns on large screens or 3 otherwise.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.DisplayUtils;

public class RentatixGridView extends GridView {
    /**
     * Assigned before setupView in both constructors, because setupView applies it as the grid
     * spacing.
     */
    private final int spacing;

    public RentatixGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spacing = (int) DisplayUtils.dpToPx(getResources(), 3);
        setupView();
    }

    public RentatixGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) DisplayUtils.dpToPx(getResources(), 3);
        setupView();
    }

    private void setupView() {
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength((int) DisplayUtils.dpToPx(getResources(), 30));
        setVerticalSpacing(spacing);
        setHorizontalSpacing(spacing);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public int getSolidColor() {
         return getResources().getColor(R.color.rentatix_transparent_dark_emphasis_colour);
    }

    public final Pair<Integer, Integer> getItemSize() {
        // Width starts from the whole display and loses the left and right padding of each
        // ancestor View, but not this grid's own padding.
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewParent parent = getParent();
        while (parent instanceof View) {
            View view = (View) parent;
            int padding = view.getPaddingLeft();
            width -= padding + view.getPaddingRight();
            parent = parent.getParent();
        }
        // Subtracts four spacings in all and divides by the column count from the screen-size
        // check, not the grid's numColumns. Example: width 720, spacing 6 pixels, normal screen
        // gives (720 - 24) / 3 = 232.
        int itemSize = (((width - this.spacing) - this.spacing) - (this.spacing * 2)) / (DisplayUtils.isLargeScreen(getContext()) ? 4 : 3);
        return new Pair<Integer, Integer>(itemSize, itemSize);
    }
}
