/*
 * Handles both outcomes of the logout started by LoadAurasRunnable with the same steps. It clears
 * the pending action, dismisses the loading dialog, sets the please-login title, pops the current
 * activity from its tab group and starts MeActivity there. The activity's grandparent must be an
 * OrganizerTabActivity, or the cast fails.
 */
package com.rentatix.rentatix2.organizer;

import android.os.Bundle;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * Callback for the logout action; in both outcomes it returns to the Me tab to show the login.
 */
final class LoginRequiredCallback implements ResultCallback {
    LoginRequiredCallback(LoadAurasRunnable loadRunnable) {
        super();

        this.loadRunnable = loadRunnable;
    }

    /* Fields. */
    final LoadAurasRunnable loadRunnable;

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(DataManagerAction act, Object result) {
        // Clearing pendingAction marks that no logout is in flight any more.
        loadRunnable.activity.pendingAction = null;
        loadRunnable.activity.dismissLoadingDialog();
        ((OrganizerTabActivity) loadRunnable.activity.getParent().getParent())
                .setActivityTitle(loadRunnable.activity.getResources().getString(
                        R.string.rentatix_please_login));
        // The current activity is popped from the tab group before the Me screen is started.
        SimpleTabGroup.getTabGroup(loadRunnable.activity).popTab(loadRunnable.activity);
        // pass back to me activity to show login
        Bundle args = new Bundle();
        // Both callbacks put the same two arguments, so MeActivity gets identical input after a
        // success or a failure.
        args.putInt("TabFrom", 30);
        args.putBoolean("SHOULD_AUTO_GUEST_USER", false);
        SimpleTabGroup.getTabGroup(loadRunnable.activity).startTab(MeActivity.class, args);
    }

    /** {@inheritDoc} */
    @Override
    public final void onError(DataManagerAction act, StringResourceMessage message) {
        // Same steps as onSuccess, so a failed logout still sends the user to the login screen.
        loadRunnable.activity.pendingAction = null;
        loadRunnable.activity.dismissLoadingDialog();
        ((OrganizerTabActivity) loadRunnable.activity.getParent().getParent())
                .setActivityTitle(loadRunnable.activity.getResources().getString(
                        R.string.rentatix_please_login));
        SimpleTabGroup.getTabGroup(loadRunnable.activity).popTab(loadRunnable.activity);
        // pass back to me activity to show login
        Bundle args = new Bundle();
        args.putInt("TabFrom", 30);
        args.putBoolean("SHOULD_AUTO_GUEST_USER", false);
        SimpleTabGroup.getTabGroup(loadRunnable.activity).startTab(MeActivity.class, args);
    }

}
