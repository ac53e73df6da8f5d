/*
 * Map callback for ChannelInfoActivity. When a map update starts, it swaps the progress bar for
 * the map, either shows the cached auras or starts loading them, and makes the map toggle
 * clickable again; finish and idle events are ignored.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.views.MapListener;

final class ChannelInfoViewListener implements MapListener {
    final ChannelInfoActivity activity;
    ChannelInfoViewListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onUpdateStart() {
        activity.progressBar.setVisibility(View.GONE);
        activity.mapView.setVisibility(View.VISIBLE);
        if (activity.aurasLoaded) {
            activity.mapView.updateAuras(activity.auras);
        } else {
            activity.loadAuras();
        }
        activity.mapToggle.setClickable(true);
    }
    @Override
    public final void onUpdateFinish() {}
    @Override
    public final void onIdle() {}
}
