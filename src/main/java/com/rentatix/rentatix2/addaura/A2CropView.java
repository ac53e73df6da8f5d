package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;

/**
 * A view that draws a resizable crop rectangle and shades the area outside of it.
 */
public class A2CropView extends View {

    /** A logging object. */
    static final Logger LOG = new Logger("Cropper");

    private static final int handleDrawable = R.drawable.rentatix_resizesel;

    private CropController cropHandle = null;

    int dragState = 0;
    int dragHandle = 0;

    int imageWidth = 0;
    int imageHeight = 0;
    PointF touchStart = new PointF();
    PointF touchCurrent = new PointF();

    float scale = 1f;

    private final Rect scratchRect = new Rect();

    final Paint overlayPaint = new Paint();

    public A2CropView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        cropHandle = new CropController(this, handleDrawable);
        overlayPaint.setColor(context.getResources().getColor(R.color.rentatix_cropview_background));
    }

    public A2CropView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Resources r = getContext().getResources();
        cropHandle.setDrawable(r);
    }

    /**
     * Sets the image dimensions and resets the crop controller.
     * 
     * @param size Two elements, containing the width and height respectively.
     */
    public final void setImageSize(int[] size) {
        imageWidth = size[0];
        imageHeight = size[1];
        // The rectangle is reset after both sizes are stored, so it is fitted to the new
        // dimensions.
        cropHandle.refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cropHandle.draw(canvas);
        RectF rect = cropHandle.getCropRect();

        // Four strips shade everything outside the crop rectangle. Their bounds come from the
        // display size, not the view size, so they reach the screen edges: left, right, then above
        // and below the rectangle.
        scratchRect.set(0, 0, Math.round(rect.left), getResources().getDisplayMetrics().heightPixels);
        canvas.drawRect(scratchRect, overlayPaint);
        scratchRect.set(Math.round(rect.right), 0, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        canvas.drawRect(scratchRect, overlayPaint);
        scratchRect.set(Math.round(rect.left), getPaddingTop(), Math.round(rect.right),
                Math.round(rect.top));
        canvas.drawRect(scratchRect, overlayPaint);
        scratchRect.set(Math.round(rect.left), Math.round(rect.bottom), Math.round(rect.right),
                getResources()
                .getDisplayMetrics().heightPixels);
        canvas.drawRect(scratchRect, overlayPaint);

    }

    /**
     * This is just a general of purpose bounding box math method to check to see if a point is
     * near another point.
     * 
     * @param x The x of the point being checked.
     * @param y The y of the point being checked.
     * @param pointX The x of the second point.
     * @param pointY The y of the second point.
     * @return boolean if the point is within 65 pixels of the second point on both axes.
     */
    private static boolean isNearPoint(float x, float y, float pointX, float pointY) {
        float xDistance = Math.abs(x - pointX);
        float yDistance = Math.abs(y - pointY);
        // This is a square test on each axis, not a radius. For example, a point 60 px off in x
        // and 60 px off in y counts as near, even though it is about 85 px away in a straight
        // line.
        if ((xDistance >= 0 && xDistance <= 65) && (yDistance >= 0 && yDistance <= 65)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        float x = e.getX();
        float y = e.getY();

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            // Press
            case MotionEvent.ACTION_DOWN:
                touchStart.set(x, y);

                // Dragging starts only on a touch inside the rectangle. The corners are tested in
                // the order bottom right, bottom left, top right, top left, so where the zones
                // overlap on a small rectangle the bottom right corner wins.
                if (cropHandle.isNear(x, y)) {
                    dragState = 1;
                    RectF rect = cropHandle.getCropRect();
                    if (isNearPoint(x, y, rect.right, rect.bottom)) {
                        // The handle codes are 3 for top left, 4 for top right, 5 for bottom left
                        // and 6 for bottom right. A touch near no corner keeps the previous
                        // dragHandle.
                        dragHandle = 6;
                    } else if (isNearPoint(x, y, rect.left, rect.bottom)) {
                        dragHandle = 5;
                    } else if (isNearPoint(x, y, rect.right, rect.top)) {
                        dragHandle = 4;
                    } else if (isNearPoint(x, y, rect.left, rect.top)) {
                        dragHandle = 3;
                    }
                }
                break;
            // Release
            case MotionEvent.ACTION_UP:
            // Lifting any pointer, not only the last one, ends the drag.
            case MotionEvent.ACTION_POINTER_UP:
                dragState = 0;
                break;
            // Move
            case MotionEvent.ACTION_MOVE:
                if (dragState == 1) {
                    // bottom right
                    if (dragHandle == 6) {
                        cropHandle.resizeFromBottomRight(x, y);
                        // Top Left
                    } else if (dragHandle == 3) {
                        cropHandle.resizeFromTopLeft(x, y);
                        // Top Right
                    } else if (dragHandle == 4) {
                        cropHandle.resizeFromTopRight(x, y);
                        // Bottom Left
                    } else if (dragHandle == 5) {
                        cropHandle.resizeFromBottomLeft(x, y);
                    }
                    // The view is redrawn on every move while dragging, even when no corner handle
                    // matched.
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so this view keeps getting its move and up
        // events.
        return true;
    }
}
