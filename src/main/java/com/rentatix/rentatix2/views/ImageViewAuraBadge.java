/*
 * Image view that draws a coloured triangular badge over its image, optionally pulsing. setBadge
 * picks one of four colours or NOAURA and arms or winds down the pulse. onDraw draws the image,
 * then the triangle in badgePath, shifted sideways and faded by a sine wave with a 3000 ms period,
 * with its colour scaled by the current saturation. Dropping saturation below 0.5 stops a pulse,
 * and raising it again restarts it. Badge colours, the path and the pulse clock are static and
 * shared by every instance.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.rentatix.rentatix.R;

public class ImageViewAuraBadge extends GrayScaleableFCCImageView implements ScrollListener {
    /**
     * RGB components for each badge colour, filled by init; row i matches badgeColorIds[i].
     */
    private static final int[][] badgeColors = new int[][]{new int[3], new int[3], new int[3], new int[3]};
    private static final int[] badgeColorIds = {R.color.rentatix_badge_blue, R.color.rentatix_badge_teal, R.color.rentatix_badge_purple, R.color.rentatix_badge_gray};
    private static final int ANIM_START = 0;
    private static final int ANIM_ANIMATED = 1;
    private static final int ANIM_DONE = 2;
    /**
     * Set once at class load, so every badge pulses in the same phase.
     */
    private static final long pulseStartTime = SystemClock.uptimeMillis();
    private static final int NOAURA = 10;
    /**
     * Built from the width of the first instance to be laid out and then reused by all instances,
     * whatever their size.
     */
    public static Path badgePath = null;
    private static float pulseValue = 0;
    private final Paint paint = new Paint();
    /**
     * Index into badgeColors, or NOAURA when no badge is drawn.
     */
    private int badgeType = NOAURA;
    private int animState = ANIM_DONE;
    /**
     * Requests that the pulse stop; onDraw ends it only when the sine is near zero.
     */
    private boolean deactivating = false;
    private final Matrix matrix = new Matrix();
    private boolean wasLowAlpha = false;

    @Override
    public final void setBadge(int type, boolean anim) {
        if (type == ImageViewAuraBadge.NOAURA
                || type < badgeColorIds.length) {
            // An animated request restarts the pulse only from the done state. A non-animated
            // request on a running pulse asks it to stop at the next near-zero point rather than
            // halting at once.
            if (anim && (animState == ANIM_DONE)) {
                animState = ANIM_START;
            }
            if (!anim && (animState != ANIM_DONE)) {
                deactivating = true;
            }

            badgeType = type;

            invalidate();
        } else {
            throw new IndexOutOfBoundsException(
                    "Ack! ye hae gain an' speart fur an index 'at overflows th' length ay th' array.");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clears the will-not-draw flag so onDraw is called for this view.
        this.setWillNotDraw(false);
        if (badgePath == null) {
            // Example: width 200 gives pathWidth 50 and maxDisplacement 50 / tan(30°) ≈ 86, so the
            // triangle reaches 65 px across and about 111 px down from the top-left corner.
            int pathWidth = (int) (this.getWidth() * .25f);
            int maxDisplacement = (int) (pathWidth / Math.tan(Math.PI / 6));
            badgePath = new Path();
            badgePath.moveTo(0, 0);
            badgePath.lineTo(1.3f * pathWidth, 0);
            badgePath.lineTo(0, 1.3f * maxDisplacement);
            badgePath.close();
        }
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        // This alpha is replaced by setARGB on every badge draw.
        paint.setAlpha(200);

        // Each instance's init refills the shared static colour table from resources.
        for (int i = 0; i < badgeColorIds.length; i++) {
            int colorIntValue = this.getResources().getColor(badgeColorIds[i]);
            ImageViewAuraBadge.badgeColors[i][0] = Color.red(colorIntValue);
            ImageViewAuraBadge.badgeColors[i][1] = Color.green(colorIntValue);
            ImageViewAuraBadge.badgeColors[i][2] = Color.blue(colorIntValue);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        int alpha = 200;
        // Resting offset: width 200 gives maxDisplacement 50, badgeWidth 65 and displacement −15,
        // shifting the badge 15 px left.
        int maxDisplacement = (int) (this.getWidth() * .25f);
        int badgeWidth = (int) (1.3f * maxDisplacement);
        int displacement = (int) -(badgeWidth - maxDisplacement);
        boolean animDone = false;

        if (badgeType == NOAURA) {
            super.onDraw(c);
        } else {
            switch (animState) {
                case ANIM_DONE:
                    animDone = true;
                    break;
                case ANIM_START:
                    animState = ANIM_ANIMATED;
                    break;
                case ANIM_ANIMATED:
                    // Time since class load on a 3000 ms sine period, so the value runs from −1 to
                    // 1.
                    long timeDiff = SystemClock.uptimeMillis() - pulseStartTime;
                    pulseValue = (float) Math.sin(timeDiff / 3000.0f * 2.0f * Math.PI);
                    // Stopping waits until |sin| < 0.1, where alpha is near 200 and the offset
                    // near rest, so the badge does not jump.
                    if (Math.abs(pulseValue) < .1f && deactivating) {
                        animState = ANIM_DONE;
                        animDone = true;
                        deactivating = false;
                    }

                    // Example: with a base displacement of −15, a pulse of +1 gives an offset of
                    // −30 and alpha 80, −1 gives 0 and alpha 80, and 0 gives −15 and alpha 200.
                    alpha = (int) (80 + 120 * (1 - Math.abs(pulseValue)));
                    displacement = (int) (displacement + displacement * pulseValue);

                    break;
            }

            int saveCount = c.save();
            // The image is drawn first, through the grayscale blend, so the badge lands on top.
            super.onDraw(c);
            c.restoreToCount(saveCount);

            int badgeSaveCount = c.save();
            matrix.setTranslate(displacement, 0);
            c.concat(matrix);
            float saturation = getSaturation();
            // Channels scale with the image's saturation, so a fully gray image draws a black
            // badge.
            paint.setARGB(alpha, (int) (badgeColors[badgeType][0] * saturation), (int) (badgeColors[badgeType][1] * saturation), (int) (badgeColors[badgeType][2] * saturation));
            c.drawPath(badgePath, paint);
            c.restoreToCount(badgeSaveCount);

            // Keeps pulsing frames coming until the animation is done.
            if (!animDone) {
                invalidate();
            }
        }
    }

    @Override
    public final void setSaturation(float target, boolean anim) {
        super.setSaturation(target, anim);
        // Below 0.5, a running pulse is told to wind down and the fact is remembered. Once
        // saturation is 0.5 or above again, the pulse restarts.
        if (target < 0.5) {
            if (animState != ANIM_DONE) {
                setBadge(badgeType, false);
                wasLowAlpha = true;
            }
        } else if (wasLowAlpha) {
            wasLowAlpha = false;
            setBadge(badgeType, true);
        }
    }

    public ImageViewAuraBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewAuraBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
