package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.RentatixSetupCallback;

final class RentatixSetupCallbackImpl implements RentatixSetupCallback {
    final StarterActivity activity;

    RentatixSetupCallbackImpl(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded() {
        // Hide first dialog. exceptions thrown if it does not exist
        final Runnable onLoadedTask = new LoadedRelaunchTask(this);

        // Dialog 0 may never have been shown; dismissDialog then throws IllegalArgumentException,
        // which is ignored.
        try {
            activity.dismissDialog(0);
        } catch (IllegalArgumentException ignored) {
        }
        // The relaunch task runs through runAfterLoad instead of at once.
        StarterActivity.runAfterLoad(activity, onLoadedTask);
    }

    @Override
    public final void onLoadWarning(int warningWhat) {
    }

    /**
     * On failure no permit is released; dialog 1 is shown in place of the loading dialog.
     */
    @Override
    public final void onLoadFail(int errorWhat) {
        // Hide first dialog. exceptions thrown if it does not exist
        try {
            activity.dismissDialog(0);
        } catch (IllegalArgumentException ignored) {
        }

        activity.showDialog(1);
    }

}
