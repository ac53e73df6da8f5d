/*
 * Image view that shows the pull-to-refresh arrow centred and rotated by an angle set directly,
 * with no animation. setArrowRotation stores the angle in degrees and redraws. onDraw rotates the
 * canvas about the view centre before the image is drawn.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentatix.rentatix.R;

public class NoAnimationRotateArrow extends ImageView {
    private int rotation = 0;

    public NoAnimationRotateArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoAnimationRotateArrow(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Drawable arrow = this.getResources().getDrawable(
                R.drawable.rentatix_ic_pulltorefresh_arrow);
        this.setImageDrawable(arrow);
        this.setScaleType(ScaleType.CENTER);
    }

    public final void setArrowRotation(int rotation) {
        this.rotation = rotation;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Saving and restoring keeps the rotation from affecting later drawing on the same canvas.
        canvas.save();
        Rect rect = canvas.getClipBounds();
        // The pivot is the clip's top-left corner plus half the view size, which is the view
        // centre when the clip covers the whole view.
        canvas.rotate(rotation, rect.left + this.getWidth() / 2, rect.top
                + this.getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
