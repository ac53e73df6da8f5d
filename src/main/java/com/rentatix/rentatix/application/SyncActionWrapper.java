/*
 * Adapts ActiveDataAction for SyncTask by keeping the owning task, so the login delay can depend
 * on whether that sync is immediate. The constructor arguments pass straight to the parent.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.ActiveDataAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.repository.SyncPayload;

final class SyncActionWrapper extends ActiveDataAction {
    SyncActionWrapper(SyncTask syncTask, LatLong location, AuraObjectGroups groups, int count, ResultCallback<SyncPayload> callback) {
        super(location, groups, count, callback);
        this.syncTask = syncTask;
    }
    
    // An immediate sync skips the delay
    @Override
    protected final long getLoginDelay() {
        long result = 0;
        if(!this.syncTask.immediate) {
            result = super.getLoginDelay();
        }
        return result;
    }

    final SyncTask syncTask;
}
