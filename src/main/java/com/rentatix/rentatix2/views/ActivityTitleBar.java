/*
 * Counts outstanding progress requests per parent activity and fades the title-bar progress bar in
 * on the first request and out when the count returns to zero; it also reads and writes the title
 * text inside the top navigation bar. Counts live in a static map keyed by the parent's hashCode,
 * so one activity's showProgress and hideProgress calls share one counter. The fade animations and
 * the id of the progress bar they were built for are also static and shared across activities.
 * animateProgress rebuilds them when a different progress bar is targeted, and release cancels and
 * drops them.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatix.rentatix.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the title and a progress indicator in an activity's top navigation bar.
 * <p>
 * Progress requests are counted per activity; the indicator fades in on the
 * first request and fades out when the count is back to zero.
 */
public final class ActivityTitleBar {

    /**
     * Maps parent.hashCode() to the number of showProgress calls not yet matched by hideProgress.
     */
    private static final Map<Integer, Integer> activityRefCounts = new HashMap<Integer, Integer>();

    /**
     * hashCode of the progress bar the current animations were built for. Zero forces
     * animateProgress to build new animations on its next call.
     */
    private static int activeProgressBarId = 0;

    /**
     * Package-private so ProgressAnimationListener can reset it when the fade-in ends.
     */
    static Animation showAnimation;

    static Animation hideAnimation;

    /**
     * Requests no window title bar.
     */
    public static void requestNoTitle(final Activity activity) {
        // Android accepts window feature requests only before the content view is set, so this
        // must run before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Set the title
     */
    public static void setTitleResource(final Activity activity,
                                        final int activityTitleId) {
        // Either lookup may return null when the layout has no bar or no title view; the title is
        // then left unchanged.
        final ViewGroup title = (ViewGroup) activity.findViewById(R.id.rentatix_topnavbar);

        if (title != null) {
            final TextView titleText = (TextView) title
                    .findViewById(R.id.rentatix_activity_title_text);
            if (titleText != null) {
                titleText.setText(activityTitleId);
                // Selecting the view lets a marquee-ellipsized title scroll, if the layout enables
                // marquee.
                titleText.setSelected(true);
            }
        }
    }

    /**
     * Sets the parent's count to zero and runs hideProgress. It then cancels both shared
     * animations, detaches their listeners and drops them. The progress bar is hidden directly,
     * without a fade, and clearing activeProgressBarId makes the next animateProgress build new
     * animations.
     */
    public static void release(final Activity parent, final Activity title) {
        activityRefCounts.put(parent.hashCode(), 0);

        hideProgress(parent, title);
        if (showAnimation != null) {
            showAnimation.cancel();
            showAnimation.setAnimationListener(null);
            showAnimation.reset();
            showAnimation = null;
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
            hideAnimation.setAnimationListener(null);
            hideAnimation.reset();
            hideAnimation = null;
        }
        final ProgressBar progressBar = (ProgressBar) title
                .findViewById(R.id.rentatix_activity_title_progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.invalidate();
        }
        activeProgressBarId = 0;
    }

    /**
     * Registers an unseen parent at zero. Only the step from zero to one starts the fade-in, so
     * three calls fade in once and leave the count at 3. The progress bar is looked up in title
     * when it is non-null, otherwise in parent.
     */
    public static void showProgress(final Activity parent, final Activity title) {
        if (!activityRefCounts.containsKey(parent.hashCode())) {
            activityRefCounts.put(parent.hashCode(), 0);
        }

        if (activityRefCounts.get(parent.hashCode()) == 0) {
            if (title != null) {
                animateProgress(title, true);
            } else {
                animateProgress(parent, true);
            }
        }

        activityRefCounts.put(parent.hashCode(),
                activityRefCounts.get(parent.hashCode()) + 1);
    }

    /**
     * An unseen parent is registered at zero without a decrement and so fades out at once.
     * Otherwise the count drops by one, and only the call that reaches zero fades out; with a
     * count of 3, only the third call animates.
     */
    public static void hideProgress(final Activity parent, final Activity title) {
        if (!activityRefCounts.containsKey(parent.hashCode())) {
            activityRefCounts.put(parent.hashCode(), 0);
        } else {
            activityRefCounts.put(parent.hashCode(),
                    activityRefCounts.get(parent.hashCode()) - 1);
        }

        if (activityRefCounts.get(parent.hashCode()) == 0) {
            if (title != null) {
                animateProgress(title, false);
            } else {
                animateProgress(parent, false);
            }
        }
    }

    /**
     * Does nothing when the activity has no progress view. Any animation already running on the
     * bar is cancelled before the requested fade starts.
     */
    private static void animateProgress(final Activity activity,
                                        final boolean show) {
        final ProgressBar progress = (ProgressBar) activity
                .findViewById(R.id.rentatix_activity_title_progress);
        if (progress != null) {
            // Animations are rebuilt only when a different progress bar is targeted
            if (activeProgressBarId != progress.hashCode()) {
                // Fades over 200 ms, from alpha 0 to 1 to show and from 1 to 0 to hide. The show
                // listener makes the bar visible when the fade-in starts.
                showAnimation = new AlphaAnimation(0, 1);
                hideAnimation = new AlphaAnimation(1, 0);
                showAnimation.setDuration(200);
                hideAnimation.setDuration(200);
                showAnimation.setAnimationListener(new ProgressAnimationListener(progress));
                hideAnimation.setAnimationListener(new ProgressHideListener(progress));
                activeProgressBarId = progress.hashCode();
            }
            Animation anim = progress.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            progress.startAnimation(show ? showAnimation : hideAnimation);
        }
    }

    /**
     * Returns null when the bar or its title view is absent.
     */
    public static String getTitleText(final Activity activity) {
        String title = null;
        final ViewGroup bar = (ViewGroup) activity.findViewById(R.id.rentatix_topnavbar);
        if (bar != null) {
            final TextView titleText = (TextView) bar
                    .findViewById(R.id.rentatix_activity_title_text);
            if (titleText != null) {
                title = titleText.getText().toString();
            }
        }
        return title;
    }

    /**
     * Only the bar is checked for null, so a layout that has the bar must also contain the title
     * text view.
     */
    public static void setTitleText(final Activity activity,
                                    final String titleText) {
        final ViewGroup title = (ViewGroup) activity.findViewById(R.id.rentatix_topnavbar);

        if (title != null) {
            final TextView titleView = (TextView) title
                    .findViewById(R.id.rentatix_activity_title_text);
            titleView.setText(titleText);
            titleView.setSelected(true);

        }
    }
}
