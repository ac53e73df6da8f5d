/*
 * A radio button that applies its Gotham typeface right after the base constructor, using the
 * layout's weight and italic attributes and falling back to the book weight.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class GothamRadioButton extends RadioButton {

    public GothamRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GothamFonts.applyFont(this, context, attrs);
    }

    public GothamRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GothamFonts.applyFont(this, context, attrs);
    }
}
