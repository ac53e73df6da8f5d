package com.rentatix.rentatix2;

final class CleanupDialogTask implements Runnable {
    final StarterActivity activity;
    final int count;
    final Runnable onDone;

    CleanupDialogTask(StarterActivity activity, int count, Runnable onDone) {
        this.activity = activity;
        this.count = count;
        this.onDone = onDone;
    }

    /**
     * Dialog 2 may not be showing; that case throws IllegalArgumentException and is skipped, so
     * onDone still runs.
     */
    @Override
    public final void run() {
        try {
            activity.dismissDialog(2);
        } catch (IllegalArgumentException e) {
            // if we get here the dialog is not currently showing
        }

        // run the next action
        onDone.run();
    }

}
