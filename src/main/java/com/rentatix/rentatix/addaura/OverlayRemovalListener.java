/*
 * Receives the ids reported by the FailedAurasAction that PollTask runs. It removes each matching
 * tracked download except shared ones, and tells the callback each removed download has finished.
 * It then lets the tracker stop polling if nothing is left.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

import java.util.List;

final class OverlayRemovalListener implements ResultCallback<List<String>> {
    final OverlayTracker owner;

    OverlayRemovalListener(OverlayTracker overlayTracker) {
        this.owner = overlayTracker;
    }

    @Override // com.rentatix.rentatix.actions.ResultCallback
    public final void onSuccess(DataManagerAction<List<String>> dataManagerAction, List<String> ids) {
        for (String id : ids) {
            if (this.owner.overlays.containsKey(id)) {
                AuraDownload auraDownload = this.owner.overlays.get(id);
                // TYPE_SHARED downloads stay tracked until onAuraFound or shutdown clears them.
                if (auraDownload.getType() != DownloadObserverCallback.ObservableAuraType.TYPE_SHARED) {
                    this.owner.overlays.remove(id);
                    if (this.owner.callback != null) {
                        this.owner.callback.onDownloadFinished(auraDownload);
                    }
                }
            }
        }
        this.owner.removeIfIdle();
    }

    @Override // com.rentatix.rentatix.actions.ResultCallback
    public final void onError(DataManagerAction<List<String>> dataManagerAction, StringResourceMessage stringResourceMessage) {
    }
}
