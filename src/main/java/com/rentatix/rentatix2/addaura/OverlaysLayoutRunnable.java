package com.rentatix.rentatix2.addaura;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;

final class OverlaysLayoutRunnable implements Runnable
{
    final OverlaysActivity activity;

    OverlaysLayoutRunnable(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Fills the parent and sets margins from the bar heights, so the
        // content sits between the top bars and the bottom tabs.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, activity.topNavBar.getHeight() + activity.myOverlaysBar.getHeight(), 0, activity.tabButtons.getHeight() + activity.findViewById(R.id.rentatix_overlays_breadcrumbs).getHeight());
        activity.filterAndFrameLayout.setLayoutParams(params);
        activity.filterAndFrameLayout.invalidate();
    }
}
