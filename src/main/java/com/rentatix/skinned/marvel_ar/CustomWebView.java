package com.rentatix.skinned.marvel_ar;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web overlay's page view, inflated from the web_overlay layout.
 */
public class CustomWebView extends WebView {
	public CustomWebView(Context context) {
		super(context);
	}

	/**
	 * This two-argument constructor is the one called when the view is inflated from a layout
	 * file.
	 */
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
