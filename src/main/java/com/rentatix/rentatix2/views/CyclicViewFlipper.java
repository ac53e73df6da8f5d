/*
 * A ViewFlipper that keeps its own page index and moves to a target page one step at a time,
 * sliding views horizontally with four translate animations that share one
 * FlipperAnimationListener. flipTo records the signed distance in pendingFlips and takes the first
 * step. A zero duration removes the animations and calls the listener's start and end by hand
 * around each step, so the same bookkeeping runs with or without motion. runPendingTasks drains
 * the queued Runnables, and page events go to an optional PageChangeListener.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.LinkedList;
import java.util.Queue;

public class CyclicViewFlipper extends ViewFlipper
{
	/**
	 * Index of the shown page as counted here; it is never wrapped to the child count, so it can
	 * pass it or go negative.
	 */
	int currentIndex;
	/**
	 * Index before the latest public flip; internal steps leave it alone, so it holds the start of
	 * a multi-step move.
	 */
	int lastIndex;
	PageChangeListener flipListener;
	int animationDuration = 450;
	/**
	 * Signed distance to the target; pendingFlips starts equal to it.
	 */
	int delta;
	int pendingFlips = 0;
	int runningAnimations = 0;

	/**
	 * False until the constructor has built all four animations, so setAnimationDuration never
	 * touches unbuilt ones.
	 */
	private boolean animationsReady = false;
	private int initialIndex = -1;

	Queue<Runnable> pendingTasks;

	private final Animation.AnimationListener animationListener = new FlipperAnimationListener(this);
	/**
	 * Enters from one parent width to the right; the other three exit left, enter from the left
	 * and exit right.
	 */
	private Animation nextInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	                                                           Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
	private Animation nextOutAnimation;
	private Animation prevInAnimation;
	private Animation prevOutAnimation;

	static void notifyAnimatedFlip(CyclicViewFlipper flipper)
	{
		// Intermediate flips are not reported to the listener.
	}

	static void runPendingTasks(CyclicViewFlipper flipper)
	{
		while (!flipper.pendingTasks.isEmpty())
		{
			// remove() takes from the head, so tasks run in the order added, and a task queued by
			// a running task is also run by this loop.
			flipper.pendingTasks.remove().run();
		}
	}

	public CyclicViewFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		nextInAnimation.setDuration(animationDuration);
		nextInAnimation.setAnimationListener(animationListener);

		nextOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0f);
		nextOutAnimation.setDuration(animationDuration);
		nextOutAnimation.setAnimationListener(animationListener);

		prevInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		prevInAnimation.setDuration(animationDuration);
		prevInAnimation.setAnimationListener(animationListener);

		prevOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		prevOutAnimation.setDuration(animationDuration);
		prevOutAnimation.setAnimationListener(animationListener);

		pendingTasks = new LinkedList<Runnable>();
		animationsReady = true;
	}

	public final void setAnimationDuration(int milliseconds)
	{
		animationDuration = milliseconds;
		if (animationsReady)
		{
			nextInAnimation.setDuration(animationDuration);
			nextOutAnimation.setDuration(animationDuration);
			prevInAnimation.setDuration(animationDuration);
			prevOutAnimation.setDuration(animationDuration);
		}
	}

	/**
	 * Moves toward index one step per animation; the sign of delta picks the direction, and zero
	 * does nothing. The animation listener takes the further steps while pendingFlips lasts.
	 */
	public final void flipTo(int index)
	{
		// From index 2, flipTo(5) gives delta 3 and pendingFlips 3, then one forward step now.
		delta = (index) - currentIndex;
		pendingFlips = delta;

		if (delta > 0)
		{
			flipForward(false);
		}
		if (delta < 0)
		{
			flipBackward(false);
		}
	}

	public final void flipWithoutAnimation()
	{
		int previousDuration = animationDuration;

		setAnimationDuration(0);
		// Target 1 is absolute: from index 0 this is one forward step, from index 3 it starts a
		// backward move. The queued task is given the earlier duration.
		flipTo(1);
		FlipperShowTask task = new FlipperShowTask(this, previousDuration);
		pendingTasks.add(task);
	}

	private Animation animationOrNull(Animation animation)
	{
		// A null animation makes ViewFlipper switch views instantly.
		return (animationDuration == 0) ? null : animation;
	}

	@Override
	public void showNext()
	{
		flipTo(currentIndex + 1);
	}

	public final void flipForward(boolean internalUse)
	{
		setInAnimation(animationOrNull(nextInAnimation));
		setOutAnimation(animationOrNull(nextOutAnimation));

		if (!internalUse)
		{
			lastIndex = currentIndex;
		}
		currentIndex++;

		// Without an animation the listener gets no events, so start and end are called directly
		// around the switch, with null as the animation.
		if (animationDuration == 0)
		{
			animationListener.onAnimationStart(null);
		}

		super.showNext();

		if (animationDuration == 0)
		{
			animationListener.onAnimationEnd(null);
		}
	}

	@Override
	public void showPrevious()
	{
		flipTo(currentIndex - 1);
	}

	public final void flipBackward(boolean internalUse)
	{
		setInAnimation(animationOrNull(prevInAnimation));
		setOutAnimation(animationOrNull(prevOutAnimation));

		if (!internalUse)
		{
			lastIndex = currentIndex;
		}
		currentIndex--;
		if (animationDuration == 0)
		{
			animationListener.onAnimationStart(null);
		}

		super.showPrevious();

		if (animationDuration == 0)
		{
			animationListener.onAnimationEnd(null);
		}
	}

	public final void setFlipListener(PageChangeListener listener)
	{
		this.flipListener = listener;
	}

	public final void stopCycling()
	{
		stopFlipping();
		// Dropping the listener stops later page events from being reported.
		flipListener = null;
	}


	protected final void notifyFlipped(int flipPosition)
	{
		if (this.flipListener != null)
		{
			getCurrentView();
			flipListener.onPageScrolled(flipPosition);
		}
	}

	protected final void notifyPageChanged(int flipPosition)
	{
		if (this.flipListener != null)
		{
			getCurrentView();
			flipListener.onPageSettled(flipPosition);
		}
	}

	public final int getCurrentIndex()
	{
		return currentIndex;
	}
}
