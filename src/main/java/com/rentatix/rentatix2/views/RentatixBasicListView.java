/*
 * ListView with vertical fading edges of 30dp tinted by getSolidColor, and over-scroll disabled;
 * both constructors apply this through setupView.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.DisplayUtils;

public class RentatixBasicListView extends ListView {

    public RentatixBasicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    public RentatixBasicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength((int) DisplayUtils.dpToPx(getResources(), 30));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public int getSolidColor() {
          // Returning a non-zero colour makes the fading edges blend into this solid colour
          // instead of a transparent fade.
          return getResources().getColor(R.color.rentatix_transparent_dark_emphasis_colour);
    }

}
