/*
 * Runs on the UI thread when the drawer popup closes. It returns the activity to the detecting
 * tracking state with no aura id and hides the dismiss-info button.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

import com.rentatix.rentatix.R;

final class HideInfoPaneTask implements Runnable
{
    final DrawerPopupHandler owner;

    HideInfoPaneTask(DrawerPopupHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.activity.updateTrackingState(TrackingState.DETECTING, false, null, true);
        owner.activity.mainView.findViewById(R.id.rentatix_dismissInfoButton).setVisibility(View.GONE);
    }
}
