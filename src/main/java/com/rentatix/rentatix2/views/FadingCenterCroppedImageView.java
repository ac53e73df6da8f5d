/*
 * Cross-fades between two drawables inside one ImageView, scaling each to fill the padded content
 * area (or to fit it under CENTER_INSIDE) with its own matrix. setDrawableWithFade alternates new
 * images between the primary and secondary slot, sets fromAlpha, toAlpha and fadeDuration, and
 * queues a fade by setting fadeState to 0. drawFrame then stamps the start time on the next frame
 * and keeps invalidating until the fade ends. The primary layer is drawn with alpha 255 minus
 * currentAlpha and the secondary on top with currentAlpha, both scaled by alphaScale.
 * RecyclingBitmapDrawable layers are acquired when set and released when replaced, by reset or by
 * releaseDrawables.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentatix.rentatix2.grid.DrawableHolder;
import com.rentatix.rentatix2.grid.RecyclingBitmapDrawable;

public class FadingCenterCroppedImageView extends ImageView
{
    /**
     * When true, drawFrame sets the primary layer's alpha before drawing it and restores it
     * afterwards.
     */
    private boolean alphaEnabled = true;
    private long fadeStartTime;
    /**
     * Fade state read by drawFrame: 0 means a fade is queued and its clock starts on the next
     * frame, 1 means it is running, and any other value (2 here) means no fade, so frames are
     * drawn statically.
     */
    private int fadeState = 2;
    private int fromAlpha;
    private int toAlpha;
    /**
     * Length of the current fade in ms; the reversal branch in setDrawableWithFade shortens it, so
     * defaultFadeDuration keeps the starting 250 for fresh fades.
     */
    private int fadeDuration = 250;
    private final int defaultFadeDuration = fadeDuration;
    /**
     * Weight of the secondary layer from 0 to 255; the primary is drawn with 255 minus this value.
     */
    private int currentAlpha = 0;
    Drawable primaryDrawable;
    Drawable secondaryDrawable;
    private Matrix primaryMatrix;
    private Matrix secondaryMatrix;
    /**
     * Drawables set since construction, reset or releaseDrawables; its parity picks the slot to
     * replace, and drawFrame only draws the secondary once it exceeds 1.
     */
    private int drawCount = 0;
    private boolean fadeReversed;
    /**
     * Duration a fresh fade started with, used to work out the remaining time when a reversed fade
     * turns forward again.
     */
    private int lastDuration;
    /**
     * Multiplier on both layers' alpha at draw time; 0.5 draws a fully shown primary at 127.
     */
    private float alphaScale = 1.0f;
    private ColorMatrix colorMatrix;
    boolean colorFilterEnabled = true;
    ColorMatrixColorFilter colorFilter;

    public FadingCenterCroppedImageView(Context context, AttributeSet attributeSet) 
    {
        super(context, attributeSet);
        init(false);
    }

    public FadingCenterCroppedImageView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        init(false);
    }
    
    /**
     * Builds fresh identity matrices and clears the ImageView's own drawable, because this class
     * draws its layers itself. The color matrix and filter are created only when reset is false,
     * so reset keeps them.
     */
    private void init(boolean reset)
    {
    	primaryMatrix = new Matrix();
    	secondaryMatrix = new Matrix();
    	setImageDrawable(null);
    	if (!reset)
    	{
    		colorMatrix = new SaturationMatrix(this);
    		colorFilter = new ColorMatrixColorFilter(colorMatrix);
    	}
    }
    
    protected final ColorMatrix getColorMatrix()
    {
    	return colorMatrix;
    }
    
    /**
     * Applies or removes the shared filter on whichever layers exist; drawables set later receive
     * it in setDrawableWithFade while enabled. A call with the current state does nothing.
     */
    protected final void setColorFilterEnabled(boolean enabled)
    {
    	if (enabled != colorFilterEnabled)
    	{
    		ColorMatrixColorFilter filter = enabled ? colorFilter : null;
    		if (primaryDrawable != null)
    		{
    			primaryDrawable.setColorFilter(filter);
    		}
    		if (secondaryDrawable != null)
    		{
    			secondaryDrawable.setColorFilter(filter);
    		}
    		colorFilterEnabled = enabled;
    	}
    }
    
    public final void setAlphaScale(float scale)
    {
    	alphaScale = scale;
    }
    
    /**
     * The matrices depend on the view size, so they are rebuilt whenever the frame actually
     * changes.
     */
    @Override
    protected boolean setFrame (int left, int top, int right, int bottom)
    {
    	boolean changed = super.setFrame(left, top, right, bottom);
    	if (changed) updateMatrices();
    	return changed;
    }
    
    /**
     * Decides per layer between a matrix that scales its intrinsic size into the padded content
     * area and no matrix at all. Layers without a positive intrinsic size get bounds equal to the
     * content area and no matrix; layers that already match the content area also drop their
     * matrix and are drawn at their bounds as is.
     */
    void updateMatrices()
    {
    	// Skipped while the larger intrinsic width or height of the two layers is 0, as when no
    	// drawable is set.
    	if (getMaxIntrinsicWidth() != 0 && getMaxIntrinsicHeight() != 0)
    	{
    		// Content area inside the padding, e.g. a 220x120 view with 10 px padding on every
    		// side gives 200x100.
    		int rectWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    		int rectHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    		
    		boolean primarySizeMatch = false;
    		boolean secondarySizeMatch = false;
    		
    		// A dimension counts as matching if it is negative or equals the content area; both
    		// dimensions must match for the layer to skip its matrix.
    		if (getPrimaryIntrinsicWidth() >= 0 && rectWidth != getPrimaryIntrinsicWidth()) primarySizeMatch = false;
    		else if (getPrimaryIntrinsicHeight() >= 0 && rectHeight != getPrimaryIntrinsicHeight()) primarySizeMatch = false;
    		else primarySizeMatch = true;
			if (getSecondaryIntrinsicWidth() >= 0 && rectWidth != getSecondaryIntrinsicWidth()) secondarySizeMatch = false;
			else if (getSecondaryIntrinsicHeight() >= 0 && rectHeight != getSecondaryIntrinsicHeight()) secondarySizeMatch = false;
			else secondarySizeMatch = true;
			
			//Below - we set the image bounds appropriately
			boolean computePrimary = false;
			if (getPrimaryIntrinsicWidth() > 0 && getPrimaryIntrinsicHeight() > 0)
			{
				primaryDrawable.setBounds(0, 0, getPrimaryIntrinsicWidth(), getPrimaryIntrinsicHeight());
				computePrimary = true;
			}
			else 
			{
				primaryDrawable.setBounds(0, 0, rectWidth, rectHeight);
				primaryMatrix = null;
			}
			
			boolean computeSecondary = false;
			if (secondaryDrawable != null)
			{
				if (getSecondaryIntrinsicWidth() > 0 && getSecondaryIntrinsicHeight() > 0)
				{
					secondaryDrawable.setBounds(0, 0, getSecondaryIntrinsicWidth(), getSecondaryIntrinsicHeight());
					computeSecondary = true;
				}
				else
				{
					secondaryDrawable.setBounds(0, 0, rectWidth, rectHeight);
					secondaryMatrix = null;
				}
			}
			
			// Matching layers override the choice above, since a scale of 1 with zero offset would
			// change nothing.
			if (primarySizeMatch)
			{
				primaryMatrix = null;
				computePrimary = false;
			}
			if (secondaryDrawable != null && secondarySizeMatch)
			{
				secondaryMatrix = null;
				computeSecondary = false;
			}
			
			// Scale to fill (or to fit for CENTER_INSIDE), centred both ways
			if (computePrimary)
			{
				primaryMatrix = new Matrix();
			
	    		// Example: a 200x100 rect and a 100x100 image give scale max(2,1)=2. Then
	    		// dx=(200-200)/2=0 and dy=(100-200)/2=-50, so half the overflow is cut at each edge.
	    		float scale = (getScaleType() == ImageView.ScaleType.CENTER_INSIDE)
	    				? Math.min((float) rectWidth / (float) getPrimaryIntrinsicWidth(), (float) rectHeight / (float) getPrimaryIntrinsicHeight())
	    				: Math.max((float) rectWidth / (float) getPrimaryIntrinsicWidth(), (float) rectHeight / (float) getPrimaryIntrinsicHeight());
	    		float dx = (rectWidth - scale * getPrimaryIntrinsicWidth()) * 0.5f;
	    		float dy = (rectHeight - scale * getPrimaryIntrinsicHeight()) * 0.5f;
	    		primaryMatrix.setScale(scale, scale);
	    		primaryMatrix.postTranslate(dx, dy);
			}
			
			if (computeSecondary)
			{
				secondaryMatrix = new Matrix();
	
	    		// Same computation as for the primary; under CENTER_INSIDE a 200x100 area and a
	    		// 100x100 image give min(2,1)=1, dx=50 and dy=0, so the image sits centred with
	    		// empty bands left and right.
	    		float scale = (getScaleType() == ImageView.ScaleType.CENTER_INSIDE)
	    				? Math.min((float) rectWidth / (float) getSecondaryIntrinsicWidth(), (float) rectHeight / (float) getSecondaryIntrinsicHeight())
	    				: Math.max((float) rectWidth / (float) getSecondaryIntrinsicWidth(), (float) rectHeight / (float) getSecondaryIntrinsicHeight());
	    		float dx = (rectWidth - scale * getSecondaryIntrinsicWidth()) * 0.5f;
	    		float dy = (rectHeight - scale * getSecondaryIntrinsicHeight()) * 0.5f;
	    		secondaryMatrix.setScale(scale, scale);
	    		secondaryMatrix.postTranslate(dx, dy);
			}
    	}
    }
    
    /**
     * An absent layer counts as 0 wide and 0 high, which lets the max helpers fall back to the
     * other layer.
     */
    private int getPrimaryIntrinsicWidth()
    {
    	return (primaryDrawable != null) ? primaryDrawable.getIntrinsicWidth() : 0;
    }
    
    private int getSecondaryIntrinsicWidth()
    {
    	return (secondaryDrawable != null) ? secondaryDrawable.getIntrinsicWidth() : 0;
    }
    
    private int getPrimaryIntrinsicHeight()
    {
    	return (primaryDrawable != null) ? primaryDrawable.getIntrinsicHeight() : 0;
    }
    
    private int getSecondaryIntrinsicHeight()
    {
    	return (secondaryDrawable != null) ? secondaryDrawable.getIntrinsicHeight() : 0;
    }
    
    private int getMaxIntrinsicWidth()
    {
    	return Math.max(getPrimaryIntrinsicWidth(), getSecondaryIntrinsicWidth());
    }
    
    private int getMaxIntrinsicHeight()
    {
    	return Math.max(getPrimaryIntrinsicHeight(), getSecondaryIntrinsicHeight());
    }
    
    /**
     * Takes a reference on the new drawable before storing it and releases the one it displaces
     * from the same slot. The first call after construction, reset or releaseDrawables only stores
     * the primary; later calls recompute the matrices and queue a fade of 250 ms with useFade or 0
     * ms without.
     */
    public final void setDrawableWithFade(Drawable newDrawable, boolean useFade) 
    {
		if (newDrawable instanceof RecyclingBitmapDrawable) ((RecyclingBitmapDrawable)newDrawable).acquire();
		if (colorFilterEnabled) newDrawable.setColorFilter(colorFilter);
		
		// Even calls replace the primary drawable, odd calls the secondary one
		if (drawCount % 2 == 0)
		{
			if (primaryDrawable != null && primaryDrawable instanceof RecyclingBitmapDrawable) 
			{
				((RecyclingBitmapDrawable) primaryDrawable).release();
			}
			
			primaryDrawable = newDrawable;
		}
		else
		{
			if (secondaryDrawable != null && secondaryDrawable instanceof RecyclingBitmapDrawable) 
			{
				((RecyclingBitmapDrawable) secondaryDrawable).release();
			}
			
			secondaryDrawable = newDrawable;
		}
		
		if (drawCount > 0)
		{
			updateMatrices();
			
			if (drawCount % 2 == 0)
			{
				final int fadeTime = (useFade) ? defaultFadeDuration : 0;
				final long now = SystemClock.uptimeMillis();
				// Elapsed time beyond the current duration means no fade is in progress, so a
				// fresh one starts from whichever end currentAlpha rests at: 0 fades the secondary
				// in, any other value fades it out to reveal the new primary.
				if (now - fadeStartTime > fadeDuration)
				{
					if (currentAlpha == 0)
					{
						fromAlpha = 0;
						toAlpha = 255;
						currentAlpha = 0;
						fadeReversed = false;
					}
					else
					{
						fromAlpha = 255;
						toAlpha = 0;
						currentAlpha = 255;
						fadeReversed = true;
					}
					
					// fadeDuration is overwritten with fadeTime, which comes from the default
					// duration, so a call without fade does not shorten later fades.
					lastDuration = fadeDuration = fadeTime;
					fadeState = 0;
					invalidate();
				}
				else
				{
					// A fade is still running: reverse it from the current alpha
					fadeReversed = !fadeReversed;
					fromAlpha = currentAlpha;
					toAlpha = (fadeReversed) ? 0 : 255;
					// Example: a 250 ms fade-in interrupted at 100 ms reverses from the alpha
					// reached so far (about 102) toward 0 over 100 ms; a later turn back toward
					// 255 gets lastDuration minus the time elapsed since the reversal.
					fadeDuration = (int) ((fadeReversed) ? now - fadeStartTime : lastDuration - (now - fadeStartTime));
					// No invalidate is needed here because the running fade already requests every
					// frame, and state 0 makes the next frame restart the clock.
					fadeState = 0;
				}
			}
			else
			{
				// A new secondary always fades in from 0 to 255 over the primary, even if an
				// earlier fade was part way through.
				final int fadeTime = (useFade) ? defaultFadeDuration : 0;
				fromAlpha = 0;
				toAlpha = 255;
				currentAlpha = 0;
				lastDuration = fadeDuration = fadeTime;
				fadeReversed = false;
				fadeState = 0;
				
				invalidate();
			}
		}
		else
		{
			// With nothing to fade from, the view posts ViewInvalidateRunnable instead of starting
			// a fade.
			post(new ViewInvalidateRunnable(this));
		}
		
		drawCount++;
    }

    /**
     * Passes each RecyclingBitmapDrawable layer to the matching holder, then releases this view's
     * own references and returns it to an empty, non-fading state so the next setDrawableWithFade
     * fills the primary slot. A primary that is not a RecyclingBitmapDrawable is kept, while the
     * secondary is cleared either way.
     */
    public final int releaseDrawables(DrawableHolder primaryHolder, DrawableHolder secondaryHolder)
    {
    	RecyclingBitmapDrawable primaryRecycling = (primaryDrawable != null && primaryDrawable instanceof RecyclingBitmapDrawable) ? (RecyclingBitmapDrawable)primaryDrawable : null;
    	RecyclingBitmapDrawable secondaryRecycling = (secondaryDrawable != null && secondaryDrawable instanceof RecyclingBitmapDrawable) ? (RecyclingBitmapDrawable)secondaryDrawable : null;
    	
    	drawCount = 0;
    	
		if (primaryRecycling != null) primaryHolder.setDrawable(primaryRecycling);
		if (secondaryRecycling != null) secondaryHolder.setDrawable(secondaryRecycling);
		
		if (primaryDrawable != null && primaryDrawable instanceof RecyclingBitmapDrawable)
		{
			((RecyclingBitmapDrawable)primaryDrawable).release();
			primaryDrawable = null;
		}
		
		if (secondaryDrawable != null)
		{
			if (secondaryDrawable instanceof RecyclingBitmapDrawable) ((RecyclingBitmapDrawable)secondaryDrawable).release();
			secondaryDrawable = null;
		}
		
        currentAlpha = 0;
        fadeState = 2;
        invalidate();
        return (currentAlpha > 127) ? 1 : 0;
    }
    
    /**
     * Clears the fields before releasing the old drawables, then re-runs init without recreating
     * the color filter; drawFrame draws nothing until a new drawable arrives.
     */
    public final void reset()
    {
    	drawCount = 0;
    	currentAlpha = 0;
    	fadeState = 2;
    	
    	final Drawable primaryBitmapDrawable = primaryDrawable;
    	final Drawable secondaryBitmapDrawable = secondaryDrawable;
    	
    	primaryDrawable = null;
    	secondaryDrawable = null;
    	
    	if (primaryBitmapDrawable != null && primaryBitmapDrawable instanceof RecyclingBitmapDrawable) ((RecyclingBitmapDrawable) primaryBitmapDrawable).release();
    	if (secondaryBitmapDrawable != null && secondaryBitmapDrawable instanceof RecyclingBitmapDrawable) ((RecyclingBitmapDrawable) secondaryBitmapDrawable).release();
    	    	
    	init(true);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
    	drawFrame(canvas, true);
    }
    
    /**
     * Draws both layers for one frame and, when fade is true, advances the fade state machine;
     * with fade false the alpha stays where it is and no further frames are requested.
     */
    protected final void drawFrame(Canvas canvas, boolean fade)
    {
    	if ((primaryDrawable != null || secondaryDrawable != null) && getMaxIntrinsicWidth() != 0 && getMaxIntrinsicHeight() != 0)
    	{
            int newAlpha = 255;
            boolean fadeDone = false;
            if (fade)
            {
	            switch (fadeState) 
	            {
	                case 0:
	                	// The clock starts on the first frame after a fade is queued, so time
	                	// before the view draws does not shorten the fade.
	                	fadeStartTime = SystemClock.uptimeMillis();
	                	fadeState = 1;
	                	break;
	                	
	                case 1:
	                    if (fadeStartTime >= 0)
	                    {
	                        // Example: 100 ms into a 250 ms fade from 0 to 255 gives 0.4 and alpha
	                        // 102; past the end the time is capped at 1, so alpha lands exactly on
	                        // toAlpha and fadeDone stops the redraws.
	                        float normalizedTime = (float) (SystemClock.uptimeMillis() - fadeStartTime) / fadeDuration;
	                    	fadeDone = (normalizedTime >= 1);
	                        normalizedTime = Math.min(normalizedTime, 1.0f);
	                        newAlpha = (int) (fromAlpha + (normalizedTime * (toAlpha - fromAlpha)));
		                    currentAlpha = newAlpha;
	                    } 
	                    else fadeDone = true;
	                    break;
	                    
	                default:
	                	fadeDone = true;
	                	break;
	            }
            }
            
            final int testAlpha = currentAlpha;
            boolean oldAlphaEnabled = alphaEnabled;
            Drawable layer1 = primaryDrawable;
            if (oldAlphaEnabled) 
            {
            	final int realAlpha = (int) ((255 - testAlpha) * alphaScale);
        		layer1.setAlpha(realAlpha);
            }

            // Each layer draws inside its own save and restore so its matrix does not carry over
            // to the next layer or the rest of the view.
            int prevSaveCount = canvas.getSaveCount();
            canvas.save();
            if (primaryMatrix != null) canvas.concat(primaryMatrix);
            layer1.draw(canvas);
            canvas.restoreToCount(prevSaveCount);
            
            if (oldAlphaEnabled) layer1.setAlpha(255);
            
            // The secondary is skipped when it would be invisible or when no secondary has been
            // set yet, i.e. drawCount below 2.
            if (testAlpha > 0 && drawCount > 1)
            {
            	Drawable layer2 = secondaryDrawable;
            	layer2.setAlpha((int) (testAlpha * alphaScale));
            	prevSaveCount = canvas.getSaveCount();
            	canvas.save();
	            if (secondaryMatrix != null) canvas.concat(secondaryMatrix);
	            
	            layer2.draw(canvas);
	            canvas.restoreToCount(prevSaveCount);
	            layer2.setAlpha(255);
            }
            
            // Requesting another frame is what drives the animation; it stops once the normalized
            // time reaches 1.
            if (!fadeDone && fade) 
            {
            	invalidate();
            }
    	}
    }
}
