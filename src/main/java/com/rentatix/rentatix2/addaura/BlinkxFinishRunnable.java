/*
 * Closes the search screen and hands result code 3000 back to whichever activity started it for a
 * result.
 */
package com.rentatix.rentatix2.addaura;

final class BlinkxFinishRunnable implements Runnable
{
    final BlinkxActivity activity;

    BlinkxFinishRunnable(final BlinkxActivity blinkxActivity) {
        activity = blinkxActivity;
    }

    @Override
    public final void run() {
        activity.setResult(3000);
        activity.finish();
    }
}
