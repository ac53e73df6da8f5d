/*
 * Keeps a resizable crop rectangle centred in an A2CropView, draws a drawable frame around it, and
 * reports each accepted rectangle to the tracker as a crop region in camera-frame pixels.
 * setDrawable has to run before draw or getCropRect give anything, because it loads the drawable's
 * size and builds the first rectangle; refresh rebuilds it from fresh view measurements. Touch
 * handling calls the resizeFrom methods, which mirror the touched corner through the fixed centre,
 * and updateCropRect accepts the result only if it keeps within the margins and above a minimum
 * area.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Display;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

final class CropController
{

    private final int drawableResId;

    private Drawable drawable;
    final A2CropView view;

    /**
     * View size and screen position, read by updateDimensions; they stay stale after the view
     * resizes until refresh or setDrawable runs again.
     */
    private int viewWidth;
    private int viewHeight;
    private int offsetLeft;
    private int offsetTop;
    /**
     * A quarter of the view area in integer pixels; smaller rectangles are rejected. A 400 x 600
     * view gives 60000.
     */
    private int minArea;
    private float scaleY;
    private float scaleX;
    private RectF cropRect;

    private int drawableWidth;
    private int drawableHeight;
    /**
     * Fixed centre from computeCropRect; every resize stays symmetric about this point.
     */
    private float centerX;
    private float centerY;

    public CropController(final A2CropView view, final int drawableResourceId)
    {
        this.view = view;
        this.drawableResId = drawableResourceId;
        // A view not yet laid out reports width and height 0 here; refresh reads them again.
        updateDimensions();
    }

    public final void refresh()
    {
        updateDimensions();
        // Dimensions come first because computeCropRect sizes from viewWidth and viewHeight and
        // setCropRect uses the new offsets and scales.
        computeCropRect();
    }

    private void updateDimensions()
    {
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        // The view's context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) view.getContext();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        final Rect viewBounds = new Rect();
        view.getGlobalVisibleRect(viewBounds);
        // Screen position of the view's visible part, added in setCropRect to turn view
        // coordinates into screen coordinates.
        offsetTop = viewBounds.top;
        offsetLeft = viewBounds.left;

        minArea = viewWidth * viewHeight / 4;

        // Maps screen pixels to camera-frame pixels; the screen is widened by the image margin on
        // both sides, hence imageWidth times 2. The frame is landscape under a portrait screen, so
        // screen x runs along the frame's height and screen y along its width (see setCropRect).
        scaleX = DataManager.getInstance().getTracker().getFrameHeight() / (screenWidth + view.imageWidth * 2.0F);
        // With a frame width of 640, a screen height of 760 and imageHeight 20, scaleY = 640 /
        // (760 + 40) = 0.8.
        scaleY = DataManager.getInstance().getTracker().getFrameWidth() / (screenHeight + view.imageHeight * 2.0F);
    }

    public final void setDrawable(final Resources res)
    {
        updateDimensions();

        // Resources.getDrawable throws Resources.NotFoundException for an unknown id.
        drawable = res.getDrawable(drawableResId);
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();

        computeCropRect();
    }

    private void computeCropRect()
    {
        // viewWidth / 2 is integer division, so an odd width loses the half pixel: 401 gives 200.
        final float centerX = viewWidth / 2;
        final float centerY = viewHeight / 2;

        float horizontalScaling;
        float verticalScaling;

        // If either margin is negative, both axes use the second formula, which shrinks the area
        // by twice the margin. Example: view width 400, drawable width 100, imageWidth -20 gives
        // (400 - 100 - 40) / 100 = 2.6.
        if (view.imageWidth >= 0 && view.imageHeight >= 0)
        {
            horizontalScaling = (float) (viewWidth - 100) / drawableWidth;
            verticalScaling = (float) (viewHeight - 100) / drawableHeight;
        }
        else
        {
            horizontalScaling = (float) (viewWidth - 100 + (2 * view.imageWidth)) / drawableWidth;
            verticalScaling = (float) (viewHeight - 100 + (2 * view.imageHeight)) / drawableHeight;
        }

        // drawableWidth / 2 is truncated before the multiply. With scale 3.0 and drawable width
        // 100, halfWidth is 150, so the rectangle is 300 px wide, the view width of 400 less 100.
        final float halfWidth = horizontalScaling * (drawableWidth / 2);
        final float halfHeight = verticalScaling * (drawableHeight / 2);

        // Stored for the resize methods, which reflect the dragged corner about this point.
        this.centerX = centerX;
        this.centerY = centerY;

        setCropRect(new RectF(centerX - halfWidth, centerY - halfHeight,
                centerX + halfWidth, centerY + halfHeight));
    }

    /**
     * Touch hit test with 65 px of slack on every side; a rectangle with left 50 accepts x down to
     * -15.
     */
    public final boolean isNear(final float x, final float y)
    {
        return x >= cropRect.left - 65.0F
                && x <= cropRect.right + 65.0F
                && y >= cropRect.top - 65.0F
                && y <= cropRect.bottom + 65.0F;
    }

    public final void draw(Canvas canvas)
    {
        // The drawable is stretched 12 px past the rectangle on each side; drawable is null until
        // setDrawable runs.
        drawable.setBounds((int) cropRect.left - 12,
                (int) cropRect.top - 12,
                (int) cropRect.right + 12,
                (int) cropRect.bottom + 12);
        drawable.draw(canvas);
    }


    private void updateCropRect(final float left, final float top, final float right, final float bottom)
    {
        final RectF newRect = new RectF(left, top, right, bottom);
        // Rejects inverted or empty rectangles, which arise when a drag crosses the centre, for
        // example a top-left drag past it putting left beyond right.
        final boolean validSize = newRect.left < newRect.right && newRect.top < newRect.bottom;

        // Accepted if it keeps the margins inside the view, or the margins measured from the image edges
        final boolean insideView = view.imageWidth >= 0 && view.imageHeight >= 0
                && newRect.left >= 50.0F
                && newRect.top >= 50.0F
                && newRect.right <= viewWidth - 50
                && cropRect.bottom <= viewHeight - 50
                && newRect.width() * newRect.height() >= minArea;

        // A positive margin moves the 50 px limit outward past the view edge and a negative one
        // moves it inward: imageWidth 20 allows left down to 30, imageWidth -20 requires at least
        // 70.
        final boolean insideImage = newRect.left >= 50 - view.imageWidth
                && newRect.top >= 50 - view.imageHeight
                && newRect.right <= viewWidth - 50 + view.imageWidth
                && cropRect.bottom <= viewHeight - 50 + view.imageHeight
                && newRect.width() * newRect.height() >= minArea;

        final boolean validRect = validSize && (insideView || insideImage);


        // An invalid rectangle is dropped without notice, leaving the previous rectangle and
        // tracker region in place.
        if (validRect)
        {
            setCropRect(newRect);
        }
    }

    /**
     * The touch becomes the top-left corner and the opposite corner is its mirror through the
     * centre: centre (200, 300) and touch (120, 220) give (120, 220, 280, 380).
     */
    public final void resizeFromTopLeft(final float x, final float y)
    {
        updateCropRect(x, y, x + 2 * (centerX - x), y + 2 * (centerY - y));
    }

    /**
     * The touch becomes the bottom-right corner: touch (280, 380) with centre (200, 300) gives
     * (120, 220, 280, 380).
     */
    public final void resizeFromBottomRight(final float x, final float y)
    {
        updateCropRect(x - 2 * (x - centerX), y - 2 * (y - centerY), x, y);
    }

    /**
     * The touch sets right and top; left and bottom are mirrored through the centre.
     */
    public final void resizeFromTopRight(final float x, final float y)
    {
        updateCropRect(x - 2 * (x - centerX), y, x, y + 2 * (centerY - y));
    }

    /**
     * The touch sets left and bottom; right and top are mirrored through the centre.
     */
    public final void resizeFromBottomLeft(final float x, final float y)
    {
        updateCropRect(x, y - 2 * (y - centerY), x + 2 * (centerX - x), y);
    }

    private void setCropRect(final RectF rect)
    {
        // Stored unscaled, so getCropRect returns view coordinates while the tracker gets frame
        // coordinates.
        cropRect = rect;
        // Axes are swapped: the frame rectangle's horizontal range comes from the view's top and
        // bottom and its vertical range from left and right. With scaleY 0.8, imageHeight 20,
        // offsetTop 60 and top 120, the frame left is 0.8 * 200 = 160.
        final RectF scaledRect = new RectF(scaleY * (view.imageHeight + offsetTop + cropRect.top),
                scaleX * (view.imageWidth + offsetLeft + cropRect.left),
                scaleY * (view.imageHeight + offsetTop + cropRect.bottom),
                scaleX * (view.imageWidth + offsetLeft + cropRect.right));
        final String message = "scaledRect: " + scaledRect;
        ((Tracker) DataManager.getInstance().getTracker()).setCropRegion(scaledRect);
    }

    public final RectF getCropRect()
    {
        return cropRect;
    }

}
