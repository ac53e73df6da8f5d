/*
 * Opens CreateChannelActivity for a result under request code 200 and passes, in the isPublic
 * extra, whether public is currently selected. The result comes back to the activity's
 * onActivityResult under that code.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix2.organizer.CreateChannelActivity;

final class CreateChannelClickListener implements View.OnClickListener
{
    final AddNameAndSelectChannelActivity activity;

    CreateChannelClickListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(activity, CreateChannelActivity.class);
        intent.putExtra("isPublic", activity.publicSelected);
        activity.startActivityForResult(intent, 200);
    }
}
