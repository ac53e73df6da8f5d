/*
 * A text view that sets its Gotham typeface right after construction from its layout attributes.
 * The code-only constructor passes no attributes, so it gets the regular book face.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GothamTextView extends TextView {

    public GothamTextView(Context context) {
        super(context);
        GothamFonts.applyFont(this, context, null);
    }

    public GothamTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GothamFonts.applyFont(this, context, attrs);
    }

    public GothamTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GothamFonts.applyFont(this, context, attrs);
    }

}
