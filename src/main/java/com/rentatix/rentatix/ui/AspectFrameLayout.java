/*
 * Sizes every non-gone child to cover the layout while keeping the tracker frame's aspect ratio,
 * letting the overflow hang past the edges. onMeasure computes childWidth and childHeight from the
 * tracker's frame size; onLayout then places children at negative offsets, stores those offsets
 * for getOffsets and passes them with the visible size to the tracker through setViewport.
 * Measuring can be frozen so the child sizes stay as they are.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.TrackerInterface;

/**
 * Layout that sizes its children to the aspect ratio of the tracker frame.
 *
 */
public class AspectFrameLayout extends ViewStackController {

	private static final Logger tag = new Logger("aspectFrame");
	int childWidth;
	int childHeight;
	private final int[] offsets = new int[] { 0, 0 };

	// while set, onMeasure keeps the current child sizes
	private boolean measureSuspended = false;

	public AspectFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectFrameLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		int width;
		int height;
		// Outside debug mode a taller-than-wide space is measured as if rotated, so the measured
		// width is never smaller than the height; e.g. 1080x1920 becomes 1920x1080.
		if (measureHeight > measureWidth && !RentatixConfig.debugMode) {
			// portrait orientation
			width = measureHeight;
			height = measureWidth;
		} else {
			// landscape orientation
			width = measureWidth;
			height = measureHeight;
		}

		setMeasuredDimension(width, height);

		// setMeasuredDimension runs first in every case, as onMeasure must set it; while suspended
		// the children keep their last measured sizes.
		if (!measureSuspended) {

			final TrackerInterface track =
					DataManager.getInstance().getTracker();
			int trackerCols;
			int trackerRows;
			if (RentatixConfig.debugMode) {
				trackerCols = track.getFrameHeight();
				trackerRows = track.getFrameWidth();
			} else {
				trackerCols = track.getFrameWidth();
				trackerRows = track.getFrameHeight();
			}

			// Cross-multiplying compares aspect ratios and picks the side that fills the space:
			// for 1920x1080 and a 640x480 frame, 1920*480 > 1080*640, so children become
			// 1920x1440. Integer division truncates, and the frame width and height must be
			// non-zero.
			if (width * trackerRows > height * trackerCols) {
				childWidth = width;
				childHeight = width * trackerRows / trackerCols;
			} else {
				childWidth = height * trackerCols / trackerRows;
				childHeight = height;
			}

			for (int cidx = 0; cidx < getChildCount(); ++cidx) {
				final View child = getChildAt(cidx);
				if (child.getVisibility() != GONE) {
					measureChildWithMargins(child,
							MeasureSpec.makeMeasureSpec(childWidth,
									MeasureSpec.EXACTLY), 0,
							MeasureSpec.makeMeasureSpec(childHeight,
									MeasureSpec.EXACTLY), 0);
				}
			}
		}
	}

	@Override
	public void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		// Only a size or position change recomputes offsets; otherwise children keep their earlier
		// placement.
		if (changed) {
			final int width = right - left;
			final int height = bottom - top;

			int xOffset = 0;
			int yOffset = 0;
			if (RentatixConfig.logEnabled) {
				// Continuing the 1920x1440 example in a 1920x1080 view, the y offset is
				// (1440-1080)/2 = 180, so children span -180 to 1260 and their middle shows; each
				// offset stays 0 when its config flag is off.
				xOffset = (childWidth - width) / 2;
			}
			if (RentatixConfig.cacheEnabled) {
				yOffset = (childHeight - height) / 2;
			}
			offsets[0] = xOffset;
			offsets[1] = yOffset;
			DataManager.getInstance().getTracker().setViewport(xOffset,
					yOffset, width, height);

			for (int cidx = 0; cidx < getChildCount(); ++cidx) {
				final View child = getChildAt(cidx);
				child.layout(-xOffset, -yOffset,
						childWidth - xOffset, childHeight - yOffset);
			}
		}
	}

	/**
	 * Returns the live array, not a copy, so callers see later layout changes and any write alters
	 * what this layout holds.
	 */
	public final int[] getOffsets() {
		return offsets;
	}

	public final void suspendMeasure(final boolean enabled) {
		if (!enabled) {
			measureSuspended = true;
		}
	}

	public final void resumeMeasure() {
		measureSuspended = false;
	}

}
