package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An Animation used to perform scrolling in the Channel Info activity.
 */

final class ScrollAnimation extends Animation {

    /**
     * The {@code ChannelInfoActivity} this animation
     * applies to.
     */
    final ChannelInfoActivity activity;

    /**
     * The Y position to scroll to.
     */
    private final int to;

    /**
     * The Y position to scroll from.
     */
    private final int from;


    /**
     * The amount of distance, in pixels, that the aura list
     * needs to scroll to reach its destination.
     */
    private final int delta;

    /**
     * Creates a new {@code ScrollAnimation} that will scroll the auras
     * list of the given {@code  ChannelInfoActivity} from a given from position
     * to the specified {@code to} location over 300 milliseconds.
     *
     * @param activity The {@code ChannelInfoActivity} to animate scrolling
     * @param from  The position to scroll from
     * @param to The destination for the scroll
     */
    public ScrollAnimation (
            ChannelInfoActivity activity,int from, int to) {
        this.activity = activity;
        this.from = from;
        this.to = to;
        // delta is signed, so scrolling from 200 to 50 gives -150 and the animation moves upward.
        delta = to - from;
        setDuration(300);
    }

    /**
     * A callback used to create the actual scroll effect.
     *
     *@param interpolatedTime The normalized progress of the animation,
     *                        from 0.0 to 1.0.
     */
    @Override
    protected final void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        // Linear interpolation: at time 0.5 from 200 to 50 the position is 125; the cast truncates
        // toward zero.
        int currentScroll = (int) (from + delta * interpolatedTime);
        activity.scrollView.scrollTo(0, currentScroll);
    }
}
