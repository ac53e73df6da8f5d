/*
 * LinearLayout that, in both constructors, adds a progress spinner with a custom indeterminate
 * drawable as its first child. The loaded flag starts false for subclasses to set.
 */
package com.rentatix.rentatix2.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rentatix.rentatix.R;

public class TabContent extends LinearLayout {

    private ProgressBar spinner;
    protected boolean loaded = false;

    public TabContent(Context context, AttributeSet attrs) {
        super(context,attrs);
        initSpinner();
    }

    public TabContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpinner();
    }

    private void initSpinner() {
        spinner = new ProgressBar(getContext());
        spinner.setIndeterminateDrawable(getResources().getDrawable(R.drawable.rentatix_purple_progress));
        // The third argument is the child's layout weight, applied along the layout's orientation.
        LinearLayout.LayoutParams spinParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 49);
        spinner.setLayoutParams(spinParams);
        addView(spinner);
    }



}
