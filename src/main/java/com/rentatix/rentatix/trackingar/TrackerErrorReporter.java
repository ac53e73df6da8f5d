/*
 * Turns tracker error callbacks into log events. The module, details and code are packed into
 * JSON, stamped with the current session id, user id and location, and run as an observer action
 * through the DataManager. MainActivity attaches it as the augmentation error callback on each
 * resume.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.AugmentationObserverAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.augmentationevents.LogEventRecord;
import com.rentatix.rentatix.interfaces.TrackerErrorLogger;

final class TrackerErrorReporter implements TrackerErrorLogger {

    final MainActivity activity;

    TrackerErrorReporter(final MainActivity activity) {
        this.activity = activity;
    }

    public final void onTrackerError(final int eventType, final int code, final String module,
            final String details) {
        final String json = LogEventRecord.buildLogJson(module, details, code);
        final DataManager dm = DataManager.getInstance();
        final LogEventRecord event = new LogEventRecord(eventType, json, dm.getSessionManager().getSessionId(),
                dm.getSessionManager().getUserId(), dm.getRegistry().getLatLong());
        final AugmentationObserverAction action = new AugmentationObserverAction(event);
        dm.execute(action);
    }
}
