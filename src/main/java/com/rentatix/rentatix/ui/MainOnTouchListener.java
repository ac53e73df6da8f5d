/*
 * Turns raw touch events into tracker gestures: a press becomes a tap, double tap or swipe, and
 * two pointers become a zoom or rotation around their midpoint. Every coordinate is first scaled
 * from view pixels to tracker frame pixels, and the gesture field drives a state machine from NONE
 * through PRESS, PAN, MULTI, ZOOM and ROTATE; endGesture closes whatever is open and resets to
 * NONE. Taps wait 500 ms on the main handler so a second press can turn them into a double tap,
 * with pendingTap shared with SelectAugmentationTask.
 */
package com.rentatix.rentatix.ui;

import android.graphics.Rect;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.TrackerInterface;

public final class MainOnTouchListener implements View.OnTouchListener {
	/**
	 * When set, events are consumed but ignored until unlockInput clears it; touchBlocked instead
	 * returns false so the event passes on.
	 */
	private boolean inputLocked;
	private boolean touchBlocked;

	private GestureType gesture = GestureType.NONE;
	/**
	 * True once the tracker got the start call for the current swipe, zoom or rotate, so each
	 * start is sent once per gesture.
	 */
	private boolean gestureActive = false;

	private float startX;
	private float startY;
	/**
	 * Ids rather than indexes, since a pointer's index can change as other fingers lift.
	 */
	private int firstPointerId;
	private int secondPointerId;

	/**
	 * Base values are the reference taken when the current zoom or rotate began; last values come
	 * from the previous move.
	 */
	private float baseDistance;
	private float lastDistance;

	private float baseAngle;
	private float lastAngle;

	Runnable pendingTap;

	public MainOnTouchListener() {
	}

	public void lockInput() {
		this.inputLocked = true;
	}

	/**
	 * Called after a single tap was handed to the tracker: the tap is no longer pending, so the
	 * next press starts a new tap instead of counting as a double tap.
	 */
	static void unlockInput(final MainOnTouchListener listener) {
		listener.pendingTap = null;
		listener.inputLocked = false;
	}

	public void setTouchBlocked(final boolean touchBlocked) {
		this.touchBlocked = touchBlocked;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if (touchBlocked) {
			return false;
		}

		// shift, alt and ctrl held together
		final int metaState = event.getMetaState();
		if (metaState == 4291) {
			return false;
		}

		if (inputLocked) {
			return true;
		}

		// CATCH-ALL:
		try {
			final TrackerInterface tracker =
					DataManager.getInstance().getTracker();
			tracker.didTouch();

			// A cancelled press is dropped without becoming a tap, while any other open gesture is
			// ended at the cancel point.
			if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				if (gesture != GestureType.PRESS) {
					final float[] cancelPoint =
							mapToTracker(tracker, view, event.getX(), event.getY());
					endGesture(tracker, cancelPoint[0], cancelPoint[1]);
				}
				gestureActive = false;
				startX = -1;
				startY = -1;
				gesture = GestureType.NONE;
				return true;
			}

			final float[] trackerPoint =
					mapToTracker(tracker, view, event.getX(), event.getY());
			final float x = trackerPoint[0];
			final float y = trackerPoint[1];

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// new event, if any missed:
				if (gesture != GestureType.NONE) {
					// The missed gesture is ended at the new press position.
					endGesture(tracker, x, y);
				}

				startX = x;
				startY = y;
				gesture = GestureType.PRESS;
				return true;

			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				switch (gesture) {
				case PRESS:
					final float offsetX = x - startX;
					final float offsetY = y - startY;
					// Movement is the sum of both axis offsets in tracker pixels: a 6 by 5 drift
					// (11) starts a pan, while 5 by 5 stays a press.
					if (Math.abs(offsetX) + Math.abs(offsetY) > 10.0f) {
						// we have movement!
						gesture = GestureType.PAN;
					}
					break;
				case ROTATE:
				case ZOOM:
				case MULTI:
					final float distance = getPointerDistance(event, view);
					// Unwrapping against lastAngle keeps the change small when atan2 jumps between
					// +pi and -pi.
					final float angle = unwrapAngle(getPointerAngle(event, view), lastAngle);
					final float deltaAngle = angle - lastAngle;
					final double angleSpeed = Math.min(Math.abs(deltaAngle), Math
							.abs(angle
									- lastAngle - Math.PI * 2.0));
					final float pinchSpeed = Math.abs(distance - lastDistance);

					// the turn is weighed in steps of about 5 degrees
					if (pinchSpeed / 10f > angleSpeed / 0.0872664600610733) {
						// semaphore logic; everything from here on is
						// processed with a zoom event
						if (gesture == GestureType.ROTATE) {
							// Switching from rotate ends it and rebases to the last values, so the
							// new zoom starts at scale 1 at the current angle.
							tracker.endRotate(startX, startY, lastAngle - baseAngle);
							gestureActive = false;
							baseAngle = lastAngle;
							baseDistance = lastDistance;
						}

						// Scale is relative to the base distance: base 200 and now 300 give 1.5.
						final float scale = distance / baseDistance;
						if (!gestureActive) {
							tracker.startZoom(startX, startY, 1.0,
									baseAngle);
							gestureActive = true;
						}
						tracker.continueZoom(startX, startY,
								scale, baseAngle);
						gesture = GestureType.ZOOM;
					} else {
						if (gesture == GestureType.ZOOM) {
							tracker.endZoom(startX, startY,
									lastDistance / baseDistance, lastAngle);
							gestureActive = false;
							baseAngle = lastAngle;
							baseDistance = lastDistance;
						}
						// start rotating
						if (!gestureActive) {
							tracker.startRotate(startX, startY, 0.0);
							gestureActive = true;
						}
						// Rotation is reported as the total angle since the base, not the step
						// since the last move.
						tracker.continueRotate(startX, startY, angle
								- baseAngle);
						gesture = GestureType.ROTATE;
					}
					// Kept for the next move's speed test and for endGesture.
					lastDistance = distance;
					lastAngle = angle;

					break;
				case PAN:
					if (!gestureActive) {
						tracker
								.startSwipe(startX, startY);
						gestureActive = true;
					}
					// Swipes report absolute tracker positions, starting from the press point.
					tracker.continueSwipe(x, y);
					break;

				case NONE:
				default:
					break; // nothing to do here
				}
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// For a press this becomes a tap or double tap.
				endGesture(tracker, x, y);
				return true;
			} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
					&& event.getPointerCount() == 2) {
				// a new pinch event - start ongoing zoom activity by setting a
				// baseline
				firstPointerId = event.getPointerId(0);
				secondPointerId = event.getPointerId(1);
				final float distance = getPointerDistance(event, view);
				// Pointers closer than 10 tracker pixels do not start a pinch, yet the event is
				// still consumed.
				if (distance > 10.0f) {
					if (gesture == GestureType.PAN) {
						tracker.endSwipe(x, y);
						gestureActive = false;
					}
					gesture = GestureType.MULTI;
					baseDistance = distance;
					lastDistance = distance;
					baseAngle = getPointerAngle(event, view);
					lastAngle = baseAngle;
					// midpoint between the first and the new pointer
					final float[] point =
							mapToTracker(tracker, view, event.getX(event
									.getActionIndex()), event.getY(event
									.getActionIndex()));
					// x and y belong to pointer index 0; this midpoint stays the fixed centre for
					// the whole zoom or rotation.
					startX = (x + point[0]) / 2.0f;
					startY = (y + point[1]) / 2.0f;
				}
				return true;
			} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				final int upPointerId =
						event.getPointerId(event.getActionIndex());
				// Lifting an untracked third finger is ignored and falls through to return false.
				if (upPointerId == firstPointerId
						|| upPointerId == secondPointerId) {
					endGesture(tracker, x, y);
					return true;
				}
			}
			// Unhandled actions, such as a third pointer going down, are not consumed.
			return false;
		} catch (final Exception e) {
			// errors are silently ignored
			return false;
		}
	}

	// Scale the x,y values from the size of the view to the size of the tracker
	// in pixels
	private static float[] mapToTracker(final TrackerInterface tracker,
			final View view, final float viewX, final float viewY) {
		final float[] trackerPoint = new float[2];
		// In debug mode the axes swap: tracker x comes from the view's y and tracker y from the
		// mirrored x, both relative to the visible display frame.
		if (RentatixConfig.debugMode) {
			final Rect rect = new Rect();
			view.getWindowVisibleDisplayFrame(rect);
			// scale interaction on screen to be relative to the tracker frame
			trackerPoint[0] =
					(viewY - rect.top)
							* tracker.getFrameWidth()
							/ view.getHeight();
			trackerPoint[1] =
					(1.0f - (viewX - rect.left)
							/ view.getWidth())
							* tracker.getFrameHeight();


		} else {
			// scale interaction on screen to be relative to the tracker frame
			trackerPoint[0] = (viewX / view.getWidth())
					* tracker.getFrameWidth();
			trackerPoint[1] = (viewY / view.getHeight())
					* tracker.getFrameHeight();
		}


		return trackerPoint;
	}

	private float getPointerDistance(final MotionEvent event, final View view) {
		final float[] vector = getPointerVector(event, view);
		return FloatMath.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
	}

	/**
	 * Shifts by whole turns until within pi of the reference: with reference 3.1, -3.1 becomes
	 * about 3.18, a step of 0.08 instead of 6.2.
	 */
	private static float unwrapAngle(final float angle, final float reference) {
		float result = angle;
		while (result - reference > Math.PI) {
			result -= (float) (Math.PI * 2.0);
		}
		while (result - reference < -Math.PI) {
			result += (float) (Math.PI * 2.0);
		}
		return result;
	}

	private float getPointerAngle(final MotionEvent event, final View view) {
		final float[] vector = getPointerVector(event, view);
		// The quarter-turn offset only moves the origin; zoom and rotate use differences from
		// baseAngle, which cancel it.
		return (float) (Math.atan2(vector[1], vector[0]) + Math.PI / 2.0f);
	}

	private float[] getPointerVector(final MotionEvent event, final View view) {
		final float[] vector = new float[2];
		// A pointer id missing from this event gives index -1; the exception that follows is
		// swallowed by onTouch's catch.
		final int pointerIndex = event.findPointerIndex(firstPointerId);
		final int pointerIndex2 = event.findPointerIndex(secondPointerId);
		final float[] first =
				mapToTracker(DataManager.getInstance().getTracker(), view, event
						.getX(pointerIndex), event.getY(pointerIndex));
		final float[] second =
				mapToTracker(DataManager.getInstance().getTracker(), view, event
						.getX(pointerIndex2), event.getY(pointerIndex2));
		// Vector from the second pointer to the first, in tracker pixels.
		vector[0] = first[0] - second[0];
		vector[1] = first[1] - second[1];
		return vector;
	}

	private void endGesture(final TrackerInterface tracker, final float x,
			final float y) {

		gestureActive = false;
		switch (gesture) {
		case PRESS:
			final Handler handler = DataManager.getInstance().getMainHandler();
			// A press ending while an earlier tap still waits cancels that tap and becomes one
			// double tap at the new point.
			if (pendingTap != null) {
				handler.removeCallbacks(pendingTap);
				pendingTap = null;
				tracker.didDoubleTap(x, y);
			} else {
				// Otherwise the tap is handed on after 500 ms unless another press ends first.
				pendingTap = new SelectAugmentationTask(this, tracker, x, y);
				handler.postDelayed(pendingTap, 500);
			}
			break;
		case PAN:
			tracker.endSwipe(x, y);
			break;
		case ZOOM:
			tracker.endZoom(startX, startY, lastDistance
					/ baseDistance, baseAngle);
			break;
		case ROTATE:
			tracker.endRotate(startX, startY, lastAngle
					- baseAngle);
			break;
		// A pinch that never became zoom or rotate sent no start call, so nothing is ended.
		case MULTI:
			break;
		case NONE: // fall-through
		default:
			break;
		}
		// -1 marks no start point until the next press.
		startX = -1;
		startY = -1;
		gesture = GestureType.NONE;
	}

}
