/*
 * Map listener that, when a map update starts, swaps the progress bar for the map, re-enables
 * mapButton and moves the activity's tab code on; idle and finish events are ignored.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.views.MapListener;

final class PanelShownListener implements MapListener {
    
    final MeActivity activity;

    PanelShownListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onUpdateStart() {
        activity.mapProgressBar.setVisibility(View.GONE);
        activity.aurasMapView.setVisibility(View.VISIBLE);
        // Code 101 pushes the current mode's auras to the map and becomes 102; any other code
        // becomes 100.
        if (activity.activeTab == 101) {
            activity.aurasMapView.updateAuras(activity.aurasByMode.get(activity.myAurasMode));
            activity.activeTab = 102;
        }
        else {
            activity.activeTab = 100;
        }
        activity.mapButton.setClickable(true);
    }

    @Override
    public final void onIdle() {}

    @Override
    public final void onUpdateFinish() {}
    
}
