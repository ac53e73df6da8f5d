/*
 * A toggle button that applies a Gotham typeface chosen from its layout attributes once the base
 * constructor has run, defaulting to the book weight.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class GothamToggleButton extends ToggleButton {

    public GothamToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GothamFonts.applyFont(this, context, attrs);
    }

    public GothamToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GothamFonts.applyFont(this, context, attrs);
    }
}
