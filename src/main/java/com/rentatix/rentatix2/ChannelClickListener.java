/*
 * Chooses which dialog to open when the channel button is pressed for an aura. Dialog 21 is used
 * when the creator matches the current user, and otherwise dialog 20 with the channel id in a
 * bundle. An unknown creator for a signed-out user starts a channel load, and its
 * SharedAuraCallback makes the same choice by user id.
 */
package com.rentatix.rentatix2;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ChannelLoadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.SessionManager;

final class ChannelClickListener implements View.OnClickListener {
    final CustomTrackingActivity activity;
    final Aura aura;
    ChannelClickListener(CustomTrackingActivity activity, Aura aura) {
        this.activity = activity;
        this.aura = aura;
    }
    @Override
    public final void onClick(final View v) {
        activity.shareButton.setEnabled(false);
        final SessionManager sessionManager = DataManager.getInstance().getSessionManager();
        // Logged-in users, and creators other than the stored user name, go straight to the
        // channel dialog.
        if (!sessionManager.isLoggedIn() && (aura.getCreatorUsername() == null || aura.getCreatorUsername().equals(sessionManager.getUserName()))) {
            if (aura.getCreatorUsername() != null) {
                if (aura.getCreatorUsername().equals(sessionManager.getUserName())) {
                    activity.showDialog(21);
                } else {
                    showChannelDialog(aura.getChannelId());
                }
            } else {
                // Progress dialog 1 stays up until SharedAuraCallback dismisses it in either
                // outcome.
                activity.showDialog(1);
                final SharedAuraCallback callback = new SharedAuraCallback(this, sessionManager);
                activity.creatorCheckAction = new ChannelLoadAction(aura.getChannelId(), false, callback);
                DataManager.getInstance().execute(activity.creatorCheckAction);
            }
        } else {
            showChannelDialog(aura.getChannelId());
        }
    }
    final void showChannelDialog(final String channelId) {
        final Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        activity.showDialog(20, bundle);
    }
}
