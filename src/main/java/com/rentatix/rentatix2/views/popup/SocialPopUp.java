/*
 * Tab view that creates its own WebView, starts loading a fixed mobile Twitter page and inserts
 * the view at child index 0, sized to fill its parent.
 */
package com.rentatix.rentatix2.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class SocialPopUp extends PopupTabs {

    public SocialPopUp(Context context, AttributeSet attrs) {
        super(context,attrs);
        WebView wv = new WebView(getContext());
        wv.loadUrl("https://mobile.twitter.com/example");
        addView(wv, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

}
