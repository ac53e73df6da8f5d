/*
 * Reacts to a compound button toggle on ChannelInfoActivity. Checking it flips the activity's
 * flipper to child 1 at once. Unchecking first scrolls the content back with a ScrollAnimation,
 * and the flip to child 0 only happens when CollapseAnimationListener sees that animation end.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;
import android.widget.CompoundButton;

import com.rentatix.rentatix2.grid.DisplayUtils;

final class ChannelInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChannelInfoActivity activity;

    ChannelInfoCheckListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
           // The button is left unclickable in both branches; this listener never makes it
           // clickable again.
           buttonView.setClickable(false);
           activity.flipper.flipTo(1);
        } else {
            buttonView.setClickable(false);
            // collapsing stays true until CollapseAnimationListener.onAnimationEnd clears it, so
            // it covers the whole scroll animation.
            activity.collapsing = true;
            activity.scrollView.setUnbounded(true);
            int offset = (int) DisplayUtils.dpToPx(activity.getResources(), 5);
            // Scrolls from the current scroll offset to the smaller of savedScrollOffset and the
            // container height minus the header and a 5dp margin.
            Animation animation = new ScrollAnimation(activity, -activity.scrollView.getScrollOffset(), Math.min(activity.savedScrollOffset, activity.tabContent.getLayoutParams().height     - (offset + activity.purpleToolbar.getHeight())));
            animation.setAnimationListener(new CollapseAnimationListener(this));
            activity.scrollView.startAnimation(animation);
        }
    }
}
