/*
 * Draws one of five step images inside equal padding and morphs it out of a shared empty image as
 * progress goes from 0 to 1. Layout, or setProgressWithLayout, runs computeBounds, which builds
 * two matrices that scale each drawable uniformly to fit the content area and shift it by the
 * padding. onDraw reuses those matrices. At exactly 0 it draws only the empty image, at exactly 1
 * only the step image, and in between it shrinks and fades out the empty image while it scales up
 * and fades in the step image. The interpolator reshapes progress before these in-between values
 * are derived.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.rentatix.rentatix.R;

public final class Blip extends View {

    /**
     * The constructor's index picks one entry, so valid indexes are 0 to 4; any other index throws
     * ArrayIndexOutOfBoundsException while the view is being built.
     */
    public static final int blipResIds[] = {
            R.drawable.rentatix_ftg_blip1,
            R.drawable.rentatix_ftg_blip2,
            R.drawable.rentatix_ftg_blip3,
            R.drawable.rentatix_ftg_blip4,
            R.drawable.rentatix_ftg_blip5,
        };

    public static final int emptyBlipResId = R.drawable.rentatix_ftg_blip_empty;

    private int blipIndex = 1;
    /**
     * Both matrices are rebuilt by computeBounds and briefly changed during in-between draws, so
     * they must be back in their computed state after each draw.
     */
    private final Matrix emptyMatrix = new Matrix();
    private final Matrix blipMatrix = new Matrix();
    private final Drawable emptyDrawable;
    private final Drawable blipDrawable;
    private int contentWidth;
    private int contentHeight;
    private Interpolator interpolator;
    /**
     * onDraw compares against 0.0f and 1.0f exactly; any other value takes the blended path.
     */
    private float progress = 0.0f;

    /**
     * The same padding is applied on all four sides, which shrinks the area the images are fitted
     * into.
     */
    public Blip(Context context, int index, int padding) {
        super(context);
        blipIndex = index;
        emptyDrawable = context.getResources().getDrawable(emptyBlipResId);
        blipDrawable = context.getResources().getDrawable(blipResIds[blipIndex]);
        interpolator = new LinearInterpolator();
        setPadding(padding,padding,padding,padding);
    }

    /**
     * Only redraws; the matrices from the last computeBounds are reused, so a size change needs
     * setProgressWithLayout or a new layout.
     */
    public final void setProgress(float val) {
        progress = val;
        invalidate();
    }

    /**
     * Recomputes the matrices from the current size and padding before redrawing.
     */
    public final void setProgressWithLayout(float val) {
        progress = val;
        computeBounds();
        invalidate();
    }

    private int getEmptyWidth() {
        return emptyDrawable != null ? emptyDrawable.getIntrinsicWidth() : 0;
    }

    private int getBlipWidth() {
        return blipDrawable != null ? blipDrawable.getIntrinsicWidth() : 0;
    }

    private int getEmptyHeight() {
        return emptyDrawable != null ? emptyDrawable.getIntrinsicHeight() : 0;
    }

    private int getBlipHeight() {
        return blipDrawable != null ? blipDrawable.getIntrinsicHeight() : 0;
    }

    private int getMaxWidth() {
        return Math.max(getEmptyWidth(), getBlipWidth());
    }

    private int getMaxHeight() {
        return Math.max(getEmptyHeight(), getBlipHeight());
    }

    private void computeBounds() {
        final int w = getMaxWidth();
        final int h = getMaxHeight();
        // The product is zero when either largest dimension is zero, and then the matrices keep
        // whatever values they had before.
        if (w*h == 0) {
            // this view won't really display itself in this case, so bail out
            return;
        }
        contentWidth = getWidth()-getPaddingLeft()-getPaddingRight();
        contentHeight = getHeight()-getPaddingTop()-getPaddingBottom();

        // An intrinsic width of -1 means the drawable has no fixed size, so the scale factors
        // below could not be derived from it.
        if (emptyDrawable.getIntrinsicWidth() == -1 || blipDrawable.getIntrinsicWidth() == -1) {
            throw new IllegalStateException("TransitionableBlips have to be image drawables");
        }
        emptyDrawable.setBounds(0,0,getEmptyWidth(),getEmptyHeight());
        blipDrawable.setBounds(0,0,getBlipWidth(),getBlipHeight());
        emptyMatrix.reset();
        blipMatrix.reset();
        // The smaller of the two axis ratios keeps the aspect ratio and fits both axes: content
        // 100x60 with a 50x50 image gives min(2.0, 1.2) = 1.2.
        float sx = Math.min((float)(contentWidth)/(float)(getEmptyWidth()), (float)(contentHeight)/(float)(getEmptyHeight()));
        emptyMatrix.setScale(sx, sx);
        emptyMatrix.postTranslate(getPaddingLeft(), getPaddingRight());

        sx = Math.min((float)(contentWidth)/(float)(getBlipWidth()), (float)(contentHeight)/(float)(getBlipHeight()));
        blipMatrix.setScale(sx, sx);
        blipMatrix.postTranslate(getPaddingLeft(), getPaddingRight());
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        computeBounds();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMaxWidth() == 0 || getMaxHeight() == 0) {
            // nothing to draw in this case, so bail out
            return;
        }
        if (progress == 1.0f){
            int sc = canvas.getSaveCount();
            canvas.save();
            if (blipMatrix != null) {
                canvas.concat(blipMatrix);
            }
            blipDrawable.draw(canvas);
            canvas.restoreToCount(sc);
        } else if (progress == 0.0f){
            int sc = canvas.getSaveCount();
            canvas.save();
            if (emptyMatrix != null) {
                canvas.concat(emptyMatrix);
            }
            emptyDrawable.draw(canvas);
            canvas.restoreToCount(sc);
        } else {
            // With the default linear interpolator, progress 0.25 gives step-image alpha 63,
            // empty-image alpha 192 and empty-image scale 0.75.
            final float tempVal = interpolator.getInterpolation(progress); 
            final float emptyProgress = Math.min(tempVal, 1.0f);
            final int yetToRevealAlpha = (int)(255 * emptyProgress);
            final float sourceScale = 1.0f - tempVal;
            // shrink and fade out the empty image
            Drawable d = emptyDrawable;
            d.setAlpha(255 - yetToRevealAlpha);
            int sc = canvas.getSaveCount();
            canvas.save();
            if (emptyMatrix != null){
                // The extra scale is applied to the stored matrix only for this draw and is
                // divided out again after drawing.
                emptyMatrix.postScale(sourceScale, sourceScale);
                canvas.concat(emptyMatrix);
            }
            d.draw(canvas);
            canvas.restoreToCount(sc);
            if (emptyMatrix != null){
                emptyMatrix.postScale(1.0f / sourceScale, 1.0f / sourceScale);
            }
            // Full alpha is restored so that later draws at exactly 0 or 1 are not left faded.
            d.setAlpha(255);


            // When progress is so small that the alpha truncates to 0, the step image would be
            // invisible, so it is not drawn.
            if (yetToRevealAlpha > 0) {
                // grow and fade in the blip image around the center
                final float tx = (contentWidth - contentWidth * tempVal) / 2.0f;
                final float ty = (float)(contentHeight - contentHeight * tempVal)/2.0f;
                d = blipDrawable;
                d.setAlpha(yetToRevealAlpha);
                sc = canvas.getSaveCount();
                if (blipMatrix != null){
                    blipMatrix.postTranslate(tx, ty);
                    blipMatrix.postScale(tempVal, tempVal);
                    canvas.concat(blipMatrix);
                }
                d.draw(canvas);
                canvas.restoreToCount(sc);
                // Undoes the scale and the translation in reverse order so the stored matrix
                // returns to its computed state.
                if (blipMatrix != null) {
                    blipMatrix.postScale(1.0f / tempVal, 1.0f / tempVal);
                    blipMatrix.postTranslate(-tx, -ty);
                }
                d.setAlpha(255);
            }

        }
    }

    /**
     * The new interpolator only affects draws where progress is strictly between 0 and 1.
     */
    public final void setInterpolator(Interpolator newInterpolator){
        interpolator = newInterpolator;
    }

}
