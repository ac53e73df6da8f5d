/*
 * An abstract RelativeLayout that only forwards its two constructors to the parent and holds a
 * private, initially empty list of Integer ids.
 */
package com.rentatix.rentatix2.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupTabs extends RelativeLayout {

    private final List<Integer> tabIds = new ArrayList<Integer>();

    public PopupTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
