/*
 * A RelativeLayout container that is shown and hidden through the stackable-view calls; its stack
 * position is a View visibility constant, VISIBLE when RentatixConfig.viewTargetEnabled is set and
 * GONE otherwise.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.interfaces.StackableView;

public class BracesView extends RelativeLayout implements StackableView
{

	public BracesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BracesView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public final int getStackPosition()
	{
		if (RentatixConfig.viewTargetEnabled)
		{
			return View.VISIBLE;
		}

		return View.GONE;

	}

	@Override
	public final void hide()
	{
		// GONE also releases the layout space, unlike INVISIBLE.
		this.setVisibility(View.GONE);
	}

	@Override
	public final void show()
	{
		this.setVisibility(View.VISIBLE);
	}
}
