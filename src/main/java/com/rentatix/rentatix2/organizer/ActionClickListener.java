/*
 * Click listener for CreateChannelActivity that, on any click, calls showAll on the activity's
 * TooltipManager instance.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.TooltipManager;

/**
 * Click listener that dismisses all tooltips.
 */

final class ActionClickListener
    implements View.OnClickListener
{
    final CreateChannelActivity activity;

    ActionClickListener( CreateChannelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View view )
    {
        // The clicked view is ignored, so every click has the same effect.
        TooltipManager.getInstance( activity ).showAll();
    }
}
