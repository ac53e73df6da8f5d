/*
 * Touch listener that maps touches on the transformed web content back into the web view's own
 * coordinates, using the inverse of the matrix that TranslatedWebView draws with.
 */
package com.rentatix.rentatix.ui;

import android.view.MotionEvent;
import android.view.View;

final class InverseTouchListener implements View.OnTouchListener
{
    final TranslatedWebView view;

    InverseTouchListener(TranslatedWebView view)
    {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // The inverse is rebuilt on every touch so that it follows the latest draw matrix; if
        // inversion fails, touchMatrix keeps its previous value.
        boolean invert = view.drawMatrix.invert(view.touchMatrix);
        if(!invert)
        {
            TranslatedWebView.log.error("could not invert touch matrix");
        }
        event.transform(view.touchMatrix);
        // The event is changed in place and then handed to the view's normal touch handling; the
        // result tells Android whether it was consumed.
        return v.onTouchEvent(event);
    }
}
