/*
 * Button that, in each constructor after the superclass has read its XML attributes, passes
 * itself, the context and those attributes to GothamFonts.applyFont.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GothamButton extends Button
{
	
	public GothamButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		GothamFonts.applyFont(this, context, attrs);
	}

	public GothamButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		GothamFonts.applyFont(this, context, attrs);
	}
}
