/*
 * Image view that fades between a grayscale and a full-colour rendering of its image.
 * setSaturation records a target and either jumps to it or arms a 1500 ms animation. onDraw
 * advances a small state machine and blends a colour-filtered frame at alpha 1 − saturation with
 * an unfiltered frame at alpha saturation. It re-invalidates until the animation ends.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;

public class GrayScaleableFCCImageView extends FadingCenterCroppedImageView {
    private static final int ANIM_START = 0;
    private static final int ANIM_ANIMATED = 1;
    private static final int ANIM_DONE = 2;

    /**
     * Saturation 1 is full colour and 0 is fully gray; fromSaturation and toSaturation are the
     * endpoints onDraw interpolates between.
     */
    private int animState = ANIM_DONE;
    private long animStartTime = 0L;
    private float saturation = 1;
    private float fromSaturation = 1;
    private float toSaturation = 1;

    public void setSaturation(float target, boolean anim) {
        // The filter matrix is pinned to zero saturation here, so the visible saturation comes
        // only from the alpha blend in onDraw.
        this.getColorMatrix().setSaturation(0);

        // A target equal to the current saturation, within 1e-6, returns without changing state or
        // redrawing.
        if (Math.abs(this.saturation - target) < 0.000001) {
            return;
        }

        if (!anim) {
            fromSaturation = target;
            toSaturation = target;
            saturation = target;
            animState = ANIM_DONE;
        } else {
            // The animation starts from the value currently shown, so interrupting a fade
            // continues from where it was.
            fromSaturation = saturation;
            toSaturation = target;
            animState = ANIM_START;
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        boolean animDone = false;
        float rawInterpolatedTime;
        float interpolatedTime;

        switch (animState) {
            case ANIM_START:
                // The clock starts on the first draw after arming, not at the setSaturation call;
                // this frame keeps the old saturation and animDone stays false, so another frame
                // is requested.
                animStartTime = SystemClock.uptimeMillis();
                animState = ANIM_ANIMATED;
                break;
            case ANIM_ANIMATED:
                if (animStartTime > 0) {
                    long elapsedTime = SystemClock.uptimeMillis()
                            - animStartTime;
                    // Example: 750 ms into a fade from 1 to 0 gives t = 0.5 and saturation 0.5;
                    // after 1500 ms t is clamped to 1 and the state becomes done.
                    rawInterpolatedTime = (float) elapsedTime / (float) 1500;
                    animDone = rawInterpolatedTime >= 1;
                    interpolatedTime = Math.min(rawInterpolatedTime, 1);
                    saturation = fromSaturation
                            + (toSaturation - fromSaturation)
                            * interpolatedTime;

                    if (animDone) {
                        animState = ANIM_DONE;
                    }
                    break;
                }
                // without a start time the animation counts as finished
            default:
                animDone = true;
                break;
        }

        // Gray pass, weighted by how far saturation is below 1; skipped at full colour.
        if (saturation != 1) {
            int saveCount = c.save();
            this.setAlphaScale(1 - saturation);
            super.drawFrame(c, true);
            c.restoreToCount(saveCount);
        }

        // Colour pass with the filter switched off and weighted by saturation; the filter is
        // re-enabled afterwards for the next gray pass.
        if (saturation != 0) {
            int saveCount = c.save();
            this.setAlphaScale(saturation);

            this.setColorFilterEnabled(false);
            super.drawFrame(c, saturation == 1);
            this.setColorFilterEnabled(true);

            c.restoreToCount(saveCount);
        }

        // Schedules the next frame while the animation is still running.
        if (!animDone) {
            invalidate();
        }
    }

    public final float getSaturation() {
        return saturation;
    }

    public GrayScaleableFCCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayScaleableFCCImageView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }
}
