/*
 * Finishes the web activity when run, so the finish can be posted as a Runnable.
 */
package com.rentatix.rentatix.trackingar;

final class WebActivityFinishRunnable implements Runnable {
    final WebActivity activity;

    WebActivityFinishRunnable(WebActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.finish();
    }
}
