/*
 * A container that slides a content child in from the bottom edge, or from the right edge when
 * horizontal, behind a handle child; both children are named by required styled attributes. A
 * touch on the handle starts tracking, drags move the handle through moveHandleTo, and on release
 * the velocity picks a direction in startAnimation. startAnimation posts timed messages to
 * animationHandler, and doAnimation advances constant-acceleration motion each frame until openNow
 * or closeNow settles the handle and updates opened. While the drawer is dragged or animating,
 * dispatchDraw paints the content just past the handle, from its drawing cache or live. The drawer
 * starts locked with its handle hidden, and the handle fades in or out over one second when it is
 * unlocked or hidden.
 */
package com.rentatix.rentatix2.views.popup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.rentatix.rentatix.R;

public class SlidingDrawer extends ViewGroup {

    /**
     * These thresholds are in dp and are turned into pixels with the screen density in the
     * constructor.
     */
    private static final int TAP_THRESHOLD = 6;
    private static final float MAXIMUM_TAP_VELOCITY = 100.0f;
    private static final float MAXIMUM_MINOR_VELOCITY = 150.0f;
    private static final float MAXIMUM_MAJOR_VELOCITY = 200.0f;
    private static final int DEFAULT_ANIMATION_ACCELERATION = 2000;

    /**
     * True means the handle moves along y and the content lies below it; false means x and to the
     * right.
     */
    final boolean vertical;
    boolean locked;
    /**
     * Added to the closed handle position, so a positive value pushes the closed handle further
     * past the far edge.
     */
    final int offset;
    private final int handleResId;
    private final int contentResId;
    private View handleView;
    private View contentView;
    private final Rect handleRect = new Rect();
    private final Rect invalidRect = new Rect();
    private OnDrawerScrollListener scrollListener;
    private DrawerOpenedListener openListener;
    private DrawerClosedListener closeListener;
    final Handler animationHandler;

    private float fromAlpha = 0.0f;
    private float toAlpha = 0.0f;
    /**
     * Moves from ALPHA_STATIC to ALPHA_INIT in setHandleAlpha, then to ALPHA_ACTIVE on the next
     * dispatchDraw, and back to ALPHA_STATIC once a fade has run for one second.
     */
    private int alphaState = ALPHA_STATIC;
    private long alphaStartTime = 0;
    private static final int ALPHA_STATIC = 0;
    private static final int ALPHA_INIT = 1;
    private static final int ALPHA_ACTIVE = 2;

    private boolean tracking;
    boolean animating;
    boolean stretch = false;
    private boolean opened;
    private boolean overshoot = false;
    private final int edgeSlop;
    private final int flingThreshold;
    private final int maxFlingVelocity;
    private final int openVelocity;
    private final int animationAcceleration;
    private final int slowAcceleration;
    private final int maxVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Leading-edge coordinate of the handle along the sliding axis, in pixels, as advanced by
     * doAnimation; velocity and acceleration are in pixels per second and pixels per second
     * squared.
     */
    float position;
    private int touchOffset;
    private int handleWidth;
    private int handleHeight;
    private final boolean soundEffectsEnabled;
    /**
     * Handle coordinate when fully open; with overshoot the handle rests at 2.5 times this value
     * instead.
     */
    int minPosition;
    final boolean animated;
    /**
     * -1 means unset; a positive value makes onMeasure derive minPosition from the measured size.
     */
    private int fixedSize;
    float velocity;
    float acceleration;
    long lastAnimationTime;
    long nextFrameTime;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The handler receives message 1000, which startAnimation and doAnimation post once per
        // frame.
        animationHandler = new DrawerHandler(this, (byte) 0);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SocialSlider, defStyle, 0);

        // Styled index 0 is the orientation, where 1 (the default) means vertical; indexes 1 to 7
        // give the offset, open position, sound flag, animated flag, handle id, content id and
        // fixed size.
        vertical = (1 == a.getInt(0, 1));
        offset = (int) a.getDimension(1, 0.0f);
        minPosition = (int) a.getDimension(2, 0.0f);
        soundEffectsEnabled = a.getBoolean(3, true);
        animated = a.getBoolean(4, true);
        fixedSize = (int) a.getDimension(7, -1f);

        int handle = a.getResourceId(5, 0);
        if (handle == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }

        int content = a.getResourceId(6, 0);
        if (content == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer "
                    + "to a valid child.");
        }

        if (handle == content) {
            throw new IllegalArgumentException("The content and handle attributes must refer "
                    + "to different children.");
        }

        handleResId = handle;
        contentResId = content;

        final float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2, edgeSlop is
        // 12, flingThreshold 200, openVelocity 400 and animationAcceleration 4000.
        edgeSlop = (int) (density * TAP_THRESHOLD + 0.5f);
        flingThreshold = (int) (density * MAXIMUM_TAP_VELOCITY + 0.5f);
        maxFlingVelocity = (int) (MAXIMUM_MINOR_VELOCITY * density + 0.5f);
        openVelocity = (int) (MAXIMUM_MAJOR_VELOCITY * density + 0.5f);
        animationAcceleration = (int) (DEFAULT_ANIMATION_ACCELERATION * density + 0.5f);
        slowAcceleration = (int) (200 * density + 0.5f);
        maxVelocity = (int) (1000.0f * density + 0.5f);

        a.recycle();

        setAlwaysDrawnWithCacheEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        // Children are looked up only after inflation, because the constructor runs before they
        // exist.
        handleView = findViewById(handleResId);
        if (handleView == null) {
            throw new IllegalArgumentException(
                    "The handle attribute is must refer to an existing child.");
        }
        handleView.setOnClickListener(new DrawerClickListener(this, (byte) 0));
        // Starts locked, with the handle hidden at once without a fade; unlock must be called
        // before touches work.
        hideHandle(false);

        contentView = findViewById(contentResId);
        if (contentView == null) {
            throw new IllegalArgumentException(
                    "The content attribute is must refer to an existing child.");
        }
        // The content stays GONE while closed and is made visible by openNow.
        contentView.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // A fixed content height moves the open limit: 800 high with fixedSize 300 gives
        // minPosition 500. Horizontal drawers use the width spec instead.
        if (fixedSize > 0) {
            minPosition = (vertical ? heightSpecSize : widthSpecSize) - fixedSize;
        }

        // This check comes after minPosition has already been derived from the spec sizes.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = handleView;
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        if (vertical) {
            // The content gets the space left past the open handle: height 800, handle 60 and
            // minPosition 100 give 640.
            int height = heightSpecSize - handle.getMeasuredHeight() - minPosition;
            contentView.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int width = widthSpecSize - handle.getMeasuredWidth() - minPosition;
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * Fades the handle in over one second and lets onInterceptTouchEvent handle touches again.
     */
    public final void unlock() {
        locked = false;
        setHandleAlpha(1.0f, true);
    }

    /**
     * While locked, onInterceptTouchEvent consumes every event, so children receive none and the
     * drawer cannot be dragged.
     */
    public final void hideHandle(boolean animate) {
        locked = true;
        setHandleAlpha(0.0f, animate);
    }

    /**
     * Does nothing when the handle is missing or already at the target alpha.
     */
    private void setHandleAlpha(final float newAlpha, final boolean animate) {
        if (handleView != null && handleView.getAlpha() != newAlpha) {
            if (!animate) {
                handleView.setAlpha(newAlpha);
                handleView.setVisibility(newAlpha == 0.0f ? View.GONE : View.VISIBLE);
                handleView.invalidate();

            } else {
                // The handle is made visible first so that a fade-out can be seen; it becomes GONE
                // only when the fade reaches 0.
                handleView.setVisibility(View.VISIBLE);
                fromAlpha = handleView.getAlpha();
                toAlpha = newAlpha;
                // The fade starts on the next dispatchDraw, so its timing is measured from the
                // first frame actually drawn.
                alphaState = ALPHA_INIT;
                invalidate();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stays true unless a fade is still running, in which case a further invalidate at the end
        // keeps frames coming.
        boolean disableInvalidate = true;
        switch (alphaState) {
        default:
            break;
        case ALPHA_INIT:
            alphaStartTime = SystemClock.uptimeMillis();
            handleView.setAlpha(fromAlpha);
            alphaState = ALPHA_ACTIVE;
            disableInvalidate = false;
            break;
        case ALPHA_ACTIVE:
            // 1 second per fade
            float dtime = (SystemClock.uptimeMillis() - alphaStartTime) / 1000.0f;
            float dAlpha = toAlpha - fromAlpha;
            // The fade is linear in time: from 0 to 1, after 250 ms the alpha is 0.25.
            float curAlpha = fromAlpha + dAlpha * dtime;
            handleView.setAlpha(curAlpha);
            handleView.invalidate();
            // if still going, then invalidate to ensure our dispatchDraw gets called
            if (dtime < 1.0f) {
                disableInvalidate = false;
            } else {
                // A handle that faded to 0 is set GONE so that it stops taking layout space and
                // touches.
                if (toAlpha == 0.0f) {
                    handleView.setVisibility(View.GONE);
                }
                alphaStartTime = 0;
                alphaState = ALPHA_STATIC;
            }
            break;
        }
        final long drawingTime = getDrawingTime();
        final View handle = handleView;
        final boolean isVertical = vertical;
        drawChild(canvas, handle, drawingTime);

        // While the drawer moves, the content is painted just past the handle's current edge
        // instead of at its laid-out place.
        if (tracking || animating) {
            final Bitmap cache = contentView.getDrawingCache();
            // The drawing cache is built in prepareContent only when the content is not hardware
            // accelerated, so accelerated content takes the live branch.
            if (cache != null) {
                if (isVertical) {
                    canvas.drawBitmap(cache, 0, handle.getBottom(), null);
                } else {
                    canvas.drawBitmap(cache, handle.getRight(), 0, null);
                }
            } else {
                canvas.save();
                // Shifts the content by how far the handle has moved from minPosition, with 2.5
                // times minPosition used in overshoot.
                float translateX = isVertical ? 0 : handle.getLeft() - minPosition;
                double translateY = isVertical ? handle.getTop() - minPosition * (overshoot ? 2.5 : 1.0) : 0;
                canvas.translate(translateX, (float)translateY);
                drawChild(canvas, contentView, drawingTime);
                canvas.restore();
            }
        } else if (opened) {
            // At rest and open, the content is drawn at its laid-out position.
            drawChild(canvas, contentView, drawingTime);
        }

        if (!disableInvalidate) {
            invalidate();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout is skipped while tracking so that a pass during a drag does not snap the handle
        // back to a resting position.
        if (!tracking) {
            final int width = r - l;
            final int height = b - t;

            final View handle = handleView;

            int childWidth = handle.getMeasuredWidth();
            int childHeight = handle.getMeasuredHeight();

            int childLeft;
            int childTop;

            final View content = contentView;

            if (vertical) {
                childLeft = (width - childWidth) / 2;
                // Overshoot puts the handle at 2.5 times minPosition; otherwise it sits at
                // minPosition when open, or at height minus handle height plus offset when closed
                // (800, 60 and 0 give 740).
                childTop = overshoot ? (int) (2.5 * minPosition) : (opened ? minPosition
                        : height - childHeight + offset);

                content.layout(0, (int) (childHeight + minPosition * (overshoot ? 2.5 : 1.0)), content.getMeasuredWidth(),
                        childHeight + minPosition * (overshoot ? 2 : 1) + content.getMeasuredHeight());
            } else {
                // Horizontal layout uses the same open and closed rule along x, with no overshoot
                // case.
                childLeft = opened ? minPosition : width - childWidth + offset;
                childTop = (height - childHeight) / 2;

                content.layout(childWidth + minPosition, 0,
                        childWidth + minPosition + content.getMeasuredWidth(),
                        content.getMeasuredHeight());
            }
            handle.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            handleHeight = handle.getHeight();
            handleWidth = handle.getWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true consumes the whole gesture while locked.
        if (locked) {
            return true;
        }

        final int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        final Rect frame = handleRect;
        final View handle = handleView;

        handle.getHitRect(frame);
        // Touches outside the handle are left for the children unless a drag is already in
        // progress.
        if (!tracking && !frame.contains((int) x, (int) y)) {
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            tracking = true;

            handle.setPressed(true);
            prepareContent();

            if (vertical) {
                final int top = handleView.getTop();
                // The finger's distance from the handle's top is kept so that later moves do not
                // make the handle jump under the finger.
                touchOffset = (int) y - top;
                startTracking(top);
            } else {
                final int left = handleView.getLeft();
                touchOffset = (int) x - left;
                startTracking(left);
            }

            velocityTracker.addMovement(event);
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, touches fall through to the plain View handling.
        if (locked) {
            return super.onTouchEvent(event);
        }

        if (tracking) {
            velocityTracker.addMovement(event);
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // The handle's new leading edge is the finger position minus the grab offset.
                    moveHandleTo((int)(vertical ? event.getY() : event.getX()) - touchOffset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // maxVelocity, about 1000 dp, is passed as the units argument of the tracker.
                    velocityTracker.computeCurrentVelocity(maxVelocity);
    
                    float yVelocity = velocityTracker.getYVelocity();
                    float xVelocity = velocityTracker.getXVelocity();
                    boolean negative;
    
                    final boolean vertical = this.vertical;
                    if (vertical) {
                        negative = yVelocity < 0;
                        if (xVelocity < 0) {
                            xVelocity = -xVelocity;
                        }
                        // Only the cross-axis speed is capped, at maxFlingVelocity; the main-axis
                        // part keeps its size and gives the sign.
                        if (xVelocity > maxFlingVelocity) {
                            xVelocity = maxFlingVelocity;
                        }
                    } else {
                        negative = xVelocity < 0;
                        if (yVelocity < 0) {
                            yVelocity = -yVelocity;
                        }
                        if (yVelocity > maxFlingVelocity) {
                            yVelocity = maxFlingVelocity;
                        }
                    }
    
                    // At density 2, y -300 with x 400 capped to 300 gives a combined speed of
                    // about 424, negated to -424 because the y part is negative.
                    float velocity = (float) Math.hypot(xVelocity, yVelocity);
                    if (negative) {
                        velocity = -velocity;
                    }
    
                    final int top = handleView.getTop();
                    final int left = handleView.getLeft();
    
                    // A slow release counts as a tap when the handle is still within edgeSlop of
                    // the resting position it started from.
                    if (Math.abs(velocity) < flingThreshold) {
                            if (!vertical ? (opened && left < edgeSlop + minPosition)
                                          || (!opened && left > offset + getRight() - getLeft() - handleWidth - edgeSlop)
                                          : (opened && top < edgeSlop + minPosition )
                                          || (!opened && top > offset + getBottom() - getTop() - handleHeight - edgeSlop)
                            ) { // tap near the resting edge
                                if (soundEffectsEnabled) {
                                    playSoundEffect(SoundEffectConstants.CLICK);
                                    // A tap on an open drawer drives it closed, and a tap on a
                                    // closed drawer drives it open.
                                    if (opened) {
                                        settleAt(vertical ? top : left);
                                    } else {
                                        settleWith(vertical ? top : left, false);
                                    }
                                } else {
                                    // With sound effects off, a tap is handled like any slow
                                    // release, and the direction is picked from position and
                                    // speed.
                                    startAnimation(vertical ? top : left, velocity, false);
                                }
                            } else {
                                // small push of finger - just animate instead of fling
                                startAnimation(vertical ? top : left, velocity, false);
                            }
                    } else {
                        startAnimation(vertical ? top : left, velocity, false);
                    }
                    break;
                }
            }
        }

        // Consumed while a drag or an animation is running.
        return tracking || animating || super.onTouchEvent(event);
    }

    /**
     * Drives the handle toward the closed position, starting at animationAcceleration speed in the
     * closing direction.
     */
    private void settleAt(int position) {
        startTracking(position);
        startAnimation(position, animationAcceleration, true);
    }

    /**
     * Picks the direction of acceleration and posts the first frame; the end points are reached in
     * doAnimation.
     */
    private void startAnimation(int position, float velocity, boolean close) {
        overshoot = false;
        this.position = position;
        this.velocity = velocity;
        if (opened) {
            // An open drawer accelerates toward closed when close is set, on a fast fling toward
            // closed, or when dragged more than one handle length past minPosition without a fast
            // fling back; otherwise it returns to open.
            if (close || velocity > openVelocity || (position > minPosition + (vertical ? handleHeight : handleWidth) && velocity > -openVelocity)) {
                // closing or going back but over limit
                acceleration = animationAcceleration;
                // A starting velocity against the chosen direction is dropped to 0, so the handle
                // never first moves the wrong way.
                if (velocity < 0) {
                    this.velocity = 0;
                }
            } else {
                acceleration = -animationAcceleration;
                if (velocity > 0) {
                    this.velocity = 0;
                }
            }

        } else {
            // A closed drawer accelerates toward open when close is set, or when it is not flung
            // fast toward closed and either sits in the first half or is flung fast toward open:
            // height 800, position 300 and velocity 0 open it.
            if (close || (velocity <= openVelocity && ((position <= (vertical ? getHeight() : getWidth()) / 2) || velocity <= -openVelocity))) {
                acceleration = -animationAcceleration;
                if (velocity > 0) {
                    this.velocity = 0;
                }
            } else {
                acceleration = animationAcceleration;
                if (velocity < 0) {
                    this.velocity = 0;
                }
            }
        }

        long now = SystemClock.uptimeMillis();
        lastAnimationTime = now;
        // Frames are scheduled about 16 ms apart.
        nextFrameTime = now + 16;
        animating = true;
        // Any frame already queued is removed, so only one animation chain runs at a time.
        animationHandler.removeMessages(1000);
        animationHandler.sendMessageAtTime(animationHandler.obtainMessage(1000), nextFrameTime);
        handleView.setPressed(false);
        tracking = false;

        // The tracker is released here because startAnimation ends the drag.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Begins a drag or a settle, setting up a fresh velocity tracker.
     */
    private void startTracking(int position) {
        tracking = true;
        velocityTracker = VelocityTracker.obtain();
        boolean opening = !opened;
        // A closed drawer snaps the handle to its closed resting spot and primes an opening
        // velocity and acceleration; no frame is queued until startAnimation posts one.
        if (opening) {
            acceleration = animationAcceleration;
            velocity = openVelocity;
            this.position = position = offset +
                (vertical ? getHeight() - handleHeight : getWidth() - handleWidth);
            moveHandleTo((int)position);
            animating = true;
            animationHandler.removeMessages(1000);
            long now = SystemClock.uptimeMillis();
            lastAnimationTime = now;
            nextFrameTime = now + 16;
            animating = true;
        } else {
            // An open drawer stops any running animation so the drag takes over from where the
            // handle is.
            if (animating) {
                animating = false;
                animationHandler.removeMessages(1000);
            }
            moveHandleTo(position);
        }
    }

    /**
     * Advances the running animation by one frame and schedules the next one
     * until the drawer reaches its open or closed position.
     */
    final void doAnimation() {
        if (animating) {
            final long now = SystemClock.uptimeMillis();
            // Uses the real time since the last frame, so late frames move the handle further
            // instead of slowing the motion.
            final float elapsed = (now - lastAnimationTime) / 1000.0f;
            final float position = this.position;
            final float v = velocity;
            final float a = acceleration;
            // Constant-acceleration step: with v 0, a 4000 and a 16 ms frame, the position moves
            // by about 0.5 px and v becomes 64.
            this.position = position + v * elapsed + 0.5f * a * elapsed * elapsed;
            velocity = elapsed * a + v;
            lastAnimationTime = now;
            // Reaching the closed position, the size plus offset minus 1, ends the animation
            // closed; passing below the open limit, 2.5 times minPosition when stretching, ends it
            // open.
            if (this.position >= (vertical ? getHeight() : getWidth()) + offset - 1) {
                animating = false;
                closeNow();
            } else if (this.position < (stretch ? 2.5 : 1.0) * minPosition) {
                animating = false;
                openNow();
            } else {
                moveHandleTo((int) this.position);
                // Adding 16 to the planned time instead of to now keeps frames on a fixed
                // schedule.
                nextFrameTime += 16;
                animationHandler.sendMessageAtTime(animationHandler.obtainMessage(1000), nextFrameTime);
            }
        }
    }

    /**
     * Moves the handle to a leading-edge coordinate clamped between minPosition and the closed
     * position; -10001, -10002 and -10003 place it at minPosition, at the closed position, or at
     * minPosition divided by 2.5.
     */
    final void moveHandleTo(int position) {
        final View handle = handleView;
        final Rect frame;

        if (vertical) {
            // The special values jump straight to a resting place and invalidate the whole view.
            if (position == -10001) {
                handle.offsetTopAndBottom(minPosition - handle.getTop());
                invalidate();
            } else if (position == -10002) {
                handle.offsetTopAndBottom(offset + getBottom() - getTop() - handleHeight
                        - handle.getTop());
                invalidate();
            } else if (position == -10003) {
                // Unlike the other special values, this one does not invalidate; the vertical
                // branch alone has it.
                handle.offsetTopAndBottom((int) (minPosition / 2.5 - handle.getTop()));
            } else {
                final int top = handle.getTop();
                int deltaY = position - top;
                // Clamping to the range between minPosition and offset plus height minus handle
                // height keeps a drag from pulling the handle past either resting place.
                if (position < minPosition) {
                    deltaY = minPosition - top;
                } else if (deltaY > offset + getBottom() - getTop() - handleHeight - top) {
                    deltaY = offset + getBottom() - getTop() - handleHeight - top;
                }
                handle.offsetTopAndBottom(deltaY);

                frame = handleRect;
                final Rect region = invalidRect;

                handle.getHitRect(frame);
                region.set(frame);

                // The dirty region covers the handle's old and new rectangles, plus the strip
                // below the old bottom where the content follows it.
                region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
                region.union(0, frame.bottom - deltaY, getWidth(), frame.bottom - deltaY
                        + contentView.getHeight());

                invalidate(region);
            }
        } else {
            if (position == -10001) {
                handle.offsetLeftAndRight(minPosition - handle.getLeft());
                invalidate();
            } else if (position == -10002) {
                handle.offsetLeftAndRight(offset + getRight() - getLeft() - handleWidth
                        - handle.getLeft());
                invalidate();
            } else {
                final int left = handle.getLeft();
                // Same clamping and dirty region as the vertical branch, along x.
                int deltaX = position - left;
                if (position < minPosition) {
                    deltaX = minPosition - left;
                } else if (deltaX > offset + getRight() - getLeft() - handleWidth - left) {
                    deltaX = offset + getRight() - getLeft() - handleWidth - left;
                }
                handle.offsetLeftAndRight(deltaX);

                frame = handleRect;
                final Rect region = invalidRect;

                handle.getHitRect(frame);
                region.set(frame);

                region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);
                region.union(frame.right - deltaX, 0, frame.right - deltaX + contentView.getWidth(),
                        getHeight());

                invalidate(region);
            }
        }
    }

    private void prepareContent() {
        // Skipped while animating, since the content was already prepared when that movement
        // started.
        if (animating) {
            return;
        }

        // Something changed in the content, we need to honor the layout request
        // before creating the cached bitmap
        final View content = contentView;
        // A pending layout request is honoured by hand here, because the content is about to be
        // drawn or cached outside a normal layout pass.
        if (content.isLayoutRequested()) {
            if (vertical) {
                final int handleHeight = this.handleHeight;
                final int height = getBottom() - getTop() - handleHeight - minPosition;
                content.measure(
                        MeasureSpec.makeMeasureSpec(getRight() - getLeft(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                content.layout(0, minPosition + handleHeight, content.getMeasuredWidth(),
                        handleHeight + minPosition + content.getMeasuredHeight());
            } else {
                final int handleWidth = handleView.getWidth();
                final int width = getRight() - getLeft() - handleWidth - minPosition;
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getBottom() - getTop(), MeasureSpec.EXACTLY));
                content.layout(handleWidth + minPosition, 0,
                        handleWidth + minPosition + content.getMeasuredWidth(),
                        content.getMeasuredHeight());
            }
        }
        // Runs pre-draw listeners so the content is up to date before it is cached or drawn while
        // moving.
        content.getViewTreeObserver().dispatchOnPreDraw();
        if (!content.isHardwareAccelerated()) {
            content.buildDrawingCache();
        }

        // dispatchDraw paints the content itself while the drawer moves, and openNow makes it
        // VISIBLE again at the end.
        content.setVisibility(View.GONE);
    }

    /**
     * Returns the opened state of SlidingDrawer.
     * 
     * @return True if the drawer is open, false otherwise.
     */
    public final boolean isOpened() {
        // The overshoot rest position does not count as opened.
        return opened && !overshoot;
    }

    /**
     * Opens or closes the drawer depending on its current state.
     */
    public final void toggle() {
    	// Jumps straight to the other end without animating and fires the open or close listener
    	// as it changes state.
    	if (!opened) {
    		openNow();
    	} else {
    		closeNow();
    	}
        // requestLayout lets onLayout place the handle and content from the new opened flag.
        invalidate();
        requestLayout();
    }
    
    /**
     * Opens or closes the drawer depending on its current state. Makes smooth transitions.
     */
    public final void toggleAnimated() {
        // Unlike toggle, this goes through prepareContent and an animation, using the normal open
        // speed.
        if (!opened) {
            open(false);
        } else {
            close();
        }
    }

    /**
     * Closes the drawer.
     */
    public final void close() {
        // Also acts when the drawer rests in overshoot.
        if (opened || overshoot) {
            prepareContent();
            settleAt( vertical ? handleView.getTop() : handleView.getLeft() );
        }
    }

    /**
     * Opens the drawer.
     * 
     * @param animated If true, the drawer opens with a slower acceleration.
     */
    public final void open(boolean animated) {
        // An overshoot rest counts as not opened, so open can move the handle from 2.5 times
        // minPosition to minPosition.
        if (!isOpened()) {
            prepareContent();
            // Passing true starts with slowAcceleration as the opening speed instead of the larger
            // animationAcceleration.
            settleWith( vertical ? handleView.getTop() : handleView.getLeft(), animated );
            // Lets accessibility services notice that the drawer changed state.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
    }
    
    /**
     * Opens from the given position, and clears stretch first so that the motion stops at
     * minPosition.
     */
    private void settleWith(int position, boolean animated) {
        stretch = false;
        startTracking(position);
        startAnimation(position, animated ? -slowAcceleration : -animationAcceleration, true);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(SlidingDrawer.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SlidingDrawer.class.getName());
    }

    /**
     * Closes the drawer immediately.
     */
    final void closeNow() {
        // Places the handle at the closed resting spot, hides the content and frees its cache.
        moveHandleTo(-10002);
        contentView.setVisibility(View.GONE);
        contentView.destroyDrawingCache();
        // The listener fires only when the state actually changes from open to closed.
        if (opened) {
            opened = false;
            if (closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }

    final void openNow() {
        // With stretch set, the handle rests at the overshoot spot and overshoot is set so the
        // content is drawn and laid out to match.
        moveHandleTo(stretch ? -10003 : -10001);
        contentView.setVisibility(View.VISIBLE);
        if (!opened) {
            opened = true;
            if (openListener != null) {
                openListener.onDrawerOpened();
            }
            // Overshoot is set only on the change from closed to open; stretch is cleared in the
            // same step, so it applies to one opening only.
            if (stretch) {
                overshoot = true;
            }
            stretch = false;
        }
    }


    /**
     * Set a listener that will be invoked every time the drawer is opened.
     * 
     * @param onDrawerOpenListener The listener to be notified when the drawer is
     *        opened.
     */
    public final void setOpenListener(DrawerOpenedListener onDrawerOpenListener) {
        this.openListener = onDrawerOpenListener;
    }

    /**
     * Set a listener that will be invoked every time the drawer is closed.
     * 
     * @param onDrawerCloseListener The listener to be notified when the drawer
     *        is closed.
     */
    public final void setCloseListener(DrawerClosedListener onDrawerCloseListener) {
        this.closeListener = onDrawerCloseListener;
    }

    /**
     * Listener for the start and end of a drag; the drawer only keeps it, nothing sets or calls it.
     */
    public interface OnDrawerScrollListener {
    }
}
