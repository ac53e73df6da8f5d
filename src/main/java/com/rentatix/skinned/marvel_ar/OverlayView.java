/*
 * Shows a help button and a help image over another view, and swaps the image between a stored
 * bitmap and a copy rotated by -90 degrees as the device turns. setHelpBitmap stores both bitmaps
 * in static fields, so it must run before inflation for the image to appear. After inflation, the
 * button toggles the image and tapping the image hides it. Outside edit mode, an
 * OrientationEventListener classifies each sensor reading as portrait or landscape, using
 * different ranges for tablets. On a change it animates the button and swaps the bitmap, and it
 * follows window attach and detach.
 */
package com.rentatix.skinned.marvel_ar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class OverlayView extends RelativeLayout
{
	ImageView monthlyImage;

	Button aHelpButton;
	RelativeLayout overlayView;

	Animation landscapeAnim;
	Animation portraitAnim;
	Animation landscapeAnimMI;
	Animation portraitAnimMI;
	/**
	 * Last orientation applied by the listener: 1 for portrait, 2 for landscape; it starts at 0,
	 * so the first sensor reading always triggers one switch and its animation.
	 */
	int orientation;

	/**
	 * Shared by every instance and set only by setHelpBitmap; rotatedMonthlyImage is shown in
	 * portrait and myReferenceBitmap in landscape.
	 */
	static Bitmap myReferenceBitmap, rotatedMonthlyImage;
	
	/**
	 * Assigned during inflation from checkIfTablet before the listener is created, because the
	 * listener unboxes it on every reading.
	 */
	Boolean isTablet;

	private OrientationEventListener myOrientationEventListener;


	
	public OverlayView(Context context)
	{
		super(context);
	}

	public OverlayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	
	/*
	 * Decide whether device is a tablet or not by screen size
	 */
	public boolean checkIfTablet()
	{
		boolean result = false;

		// Only the size bits of screenLayout are compared, so LARGE and XLARGE screens count as
		// tablets and SMALL, NORMAL or undefined ones do not.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
		    result = true;
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			result = true;
		}

		return result;
	}

	/**
	 * Create rotated version of bitmap, will be shown whenever pop-up appears whilst in portrait orientation
	 */
	public static void setHelpBitmap(Bitmap b)
	{
		// b must not be null: its width is read to build the rotated copy, and a null value throws
		// NullPointerException.
		myReferenceBitmap = b;

		//Create rotatedMonthlyImage now
		Matrix matrix = new Matrix();
		// A -90 rotation turns a 400x300 bitmap into a 300x400 copy; the final true argument
		// filters it while transforming.
		matrix.postRotate(-90);
		rotatedMonthlyImage = Bitmap.createBitmap(myReferenceBitmap, 0, 0, myReferenceBitmap.getWidth(), myReferenceBitmap.getHeight(), matrix, true);
	}

	@Override
	protected void onFinishInflate()
	{
		aHelpButton = (Button)findViewById(R.id.btHelp);

		//When help button is pressed, show/hide monthly image
		aHelpButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.i("OverlayView", "Help clicked");

				//Turn off any previous animation
				monthlyImage.clearAnimation();

				// Both GONE and INVISIBLE count as hidden, so the first tap shows the image and
				// the next sets it to GONE.
				int viz = monthlyImage.getVisibility();
				if (viz == View.GONE || viz == View.INVISIBLE){
					monthlyImage.setVisibility(View.VISIBLE);
				}
				else {
					monthlyImage.setVisibility(View.GONE);
				}
			}
		});

		// The help listener above reads monthlyImage only when clicked, which is after this
		// assignment has run.
		monthlyImage = (ImageView)findViewById(R.id.ivMonthlyImage);
		// Starts on the unrotated bitmap; the listener swaps it once the first orientation reading
		// arrives.
		monthlyImage.setImageBitmap(myReferenceBitmap);

		//When monthly image is pressed, dismiss it
		monthlyImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.i("OverlayView", "MonthlyImage clicked");

				//Turn off any previous animation
				monthlyImage.clearAnimation();

				monthlyImage.setVisibility(View.GONE);
			}
		});

		//get the landscape-portrait animations
		landscapeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotatelandscape);
		portraitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotateportrait);
		landscapeAnimMI = AnimationUtils.loadAnimation(getContext(), R.anim.rotatelandscapemi);
		portraitAnimMI = AnimationUtils.loadAnimation(getContext(), R.anim.rotateportraitmi);

		isTablet = checkIfTablet();		
		
		//if not in edit mode
		if (!this.isInEditMode())
		{
			//listen for orientation changes
			myOrientationEventListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL)
			{	
				/*
				 * Return true if it's in defined portrait range for phone or tablet.
				 */
				public Boolean checkPortrait(int degrees)
				{
					Boolean portrait;

					if (!isTablet) {
						// Phones count as portrait only from 51 to 119 degrees, so 90 is portrait
						// while 0 and the -1 reported when the device lies flat are landscape.
						if (degrees> 50 && degrees < 120) {
							portrait = true;
						}
						else {
							portrait = false;
						}
					}

					else
					{
						// Tablets count as portrait from 0 to 29 and from 331 to 359 degrees, so
						// 90 is landscape here; a negative reading is also treated as landscape.
						if (degrees < 0 || (degrees >= 30 && degrees <= 330)) {
							portrait = false;
						}
						else {
							portrait = true;
						}
					}

					return portrait;
				}

				@Override
				public void onOrientationChanged(int degrees)
				{
					Log.i("OverlayView", "Orientation degrees: "+degrees);



					if (checkPortrait(degrees))
					{
						// Work is done only when the classification changes, so repeated readings
						// in the same range do not restart the animation or reset the bitmap.
						if (orientation != 1)
						{
							orientation = 1;
							Log.i("Overlay", "Switched to portrait");

							aHelpButton.startAnimation(portraitAnim);
							monthlyImage.setImageBitmap(rotatedMonthlyImage);
						}
					}
					else
					{
						if (orientation != 2)
						{
							orientation = 2;
							Log.i("Overlay", "Switched to landscape");

							aHelpButton.startAnimation(landscapeAnim);
							monthlyImage.setImageBitmap(myReferenceBitmap);
						}
					}
				}
			};

			// The listener is disabled when this view leaves its window and enabled again when it
			// is attached.
			myOrientationEventListener.enable();
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (myOrientationEventListener != null) {
			myOrientationEventListener.enable();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (myOrientationEventListener != null) {
			myOrientationEventListener.disable();
		}
		super.onDetachedFromWindow();
	}
	
}
