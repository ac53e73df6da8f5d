package com.rentatix.rentatix2.organizer;

import android.content.Intent;
import android.view.View;

/**
 * Listener for when the create new channel button is tapped in the move aura activity.
 */
final class CreateChannelClickListener2 implements View.OnClickListener {

    CreateChannelClickListener2(MoveAuraActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MoveAuraActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(activity,
                CreateChannelActivity.class);
        // The new channel takes the currently shown privacy; the result arrives under request code
        // 200.
        intent.putExtra("isPublic", activity.showPublic);
        activity.startActivityForResult(intent,
                200);
    }
}
