package com.rentatix.rentatix2.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;

/**
 * Screen helpers shared by the library screens: dp to pixel conversion, screen size checks,
 * touch hit tests and the release of a view's drawables when a screen goes away.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Converts density independent pixels to pixels. */
    public static float dpToPx(final Resources res, final float dp) {
        // Scales by the display density: 8 dp at density 2.0 gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /** LARGE and XLARGE screens count as large; smaller and undefined sizes do not. */
    public static boolean isLargeScreen(final Context context) {
        // The mask keeps only the size bits; the other bits of screenLayout carry unrelated flags.
        final int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_LARGE || size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /** True when the event's screen position lies inside the view. */
    public static boolean isTouchOn(final MotionEvent ev, final View view) {
        // A missing view counts as not touched, so isOutsideView returns true for it.
        if (view == null) {
            return false;
        }
        // Both sides use screen coordinates, the raw event position and the view's on-screen
        // position, so parent offsets and scrolling cancel out.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // Rect.contains treats right and bottom as outside: a view at x 0 with width 100 covers 0
        // to 99. Raw positions are truncated to int.
        return bounds.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /** True when the event's screen position lies outside the view. */
    public static boolean isOutsideView(final MotionEvent ev, final View view) {
        return !isTouchOn(ev, view);
    }

    /** Drops the callbacks of the view's drawables (and its children's) so that they can be freed. */
    public static void unbindDrawables(final View view) {
        if (view == null) {
            return;
        }
        // The view's own drawables are released first, then each child, depth first.
        releaseView(view);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            // AdapterView throws on removeAllViews, so its children are only released, not
            // removed.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }

    /** Drops the callbacks of the view's own drawables. */
    public static void releaseView(final View view) {
        if (view == null) {
            return;
        }
        final Drawable background = view.getBackground();
        if (background != null) {
            // Clearing the callback drops the drawable's reference back to the view before it is
            // detached.
            background.setCallback(null);
            view.setBackgroundDrawable(null);
        }
        if (view instanceof ImageView) {
            final Drawable image = ((ImageView) view).getDrawable();
            if (image != null) {
                image.setCallback(null);
            }
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setButtonDrawable(null);
        }
    }
}
