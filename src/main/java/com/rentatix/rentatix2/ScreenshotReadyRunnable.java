/*
 * Runs on the UI thread once a capture file exists. It restores the button and closes dialog 1,
 * then opens ScreenshotActivityA2 with the file path, the trigger event ids and the aura id as
 * extras.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

import java.util.Collection;

final class ScreenshotReadyRunnable implements Runnable {
    final ScreenshotCallback callback;
    final String filePath;
    ScreenshotReadyRunnable(ScreenshotCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }
    @Override
    public final void run() {
        callback.parent.activity.screenshotButton.setEnabled(true);
        callback.parent.activity.dismissDialog(1);
        final Collection<String> triggerIds = callback.parent.activity.getTriggerEventIds();
        // An empty id set becomes the single id "worldLost", so the array extra always has at
        // least one entry; the id is added to the returned collection itself.
        if (triggerIds.isEmpty()) {
            triggerIds.add("worldLost");
        }
        final Intent screenshotIntent = new Intent(callback.parent.activity, ScreenshotActivityA2.class);
        screenshotIntent.putExtra("screenshotFilePath", filePath);
        screenshotIntent.putExtra("triggerEventId", triggerIds.toArray(new String[triggerIds.size()]));
        screenshotIntent.putExtra("auraId", callback.parent.auraId);
        callback.parent.activity.startActivity(screenshotIntent);
    }
}
