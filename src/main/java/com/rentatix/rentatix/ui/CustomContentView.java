/*
 * Optional overlay whose content comes from RentatixConfig.defaultLogLevel: a positive value is
 * inflated into this RelativeLayout as a layout resource; otherwise the view starts gone and show
 * never makes it visible.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.interfaces.StackableView;

public class CustomContentView extends RelativeLayout implements StackableView {

	public CustomContentView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		inflateContent(context);
	}

	public CustomContentView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		inflateContent(context);
	}

	private void inflateContent(final Context context) {
		if (RentatixConfig.defaultLogLevel > 0) {
			// Inflate the layout and attach it to this view
			final LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(RentatixConfig.defaultLogLevel, this);
		} else {
			this.setVisibility(View.GONE);
		}
	}

	public final void show() {
		if (RentatixConfig.defaultLogLevel > 0) {
			this.setVisibility(View.VISIBLE);
		}
	}

	public final void hide() {
		this.setVisibility(View.GONE);
	}

	/**
	 * Reports stack position 0 when content was inflated and 4 when the view is empty.
	 */
	public final int getStackPosition() {
		if (RentatixConfig.defaultLogLevel > 0) {
			return 0;
		} else {
			return 4;
		}
	}
}
