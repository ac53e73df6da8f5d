/*
 * Runs on the UI thread when the drawer popup opens. It puts the activity into the info-pane
 * tracking state for the handler's current aura id and shows the dismiss-info button.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

import com.rentatix.rentatix.R;

final class ShowInfoPaneTask implements Runnable
{
    final DrawerPopupHandler owner;

    ShowInfoPaneTask(DrawerPopupHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.activity.updateTrackingState(TrackingState.NON_TRACKING_INFO_PANE, false, owner.getAuraId(),  true);
        owner.activity.mainView.findViewById(R.id.rentatix_dismissInfoButton).setVisibility(View.VISIBLE);
    }

}
