/*
 * Tracks pending aura downloads, keyed by world or channel id, until the tracker reports the aura
 * or a poll reports it failed. The first addOverlay schedules a PollTask every 5 seconds and
 * registers as an aura listener. Each found or failed id removes its entry and notifies the
 * callback. removeIfIdle cancels polling and unregisters once the map is empty.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class OverlayTracker implements TrackerAuraListener {
    DownloadObserverCallback callback;
    TimerTask pollTask;
    final Map<String, AuraDownload> overlays = new HashMap();
    private final Timer timer = new Timer();
    final ResultCallback<List<String>> listener = new OverlayRemovalListener(this);

    public final void addOverlay(String id, AuraDownload auraDownload) {
        this.overlays.put(id, auraDownload);
        // pollTask doubles as the "polling active" flag, and PollTask clears it itself after 10
        // runs.
        if (this.pollTask == null) {
            this.pollTask = new PollTask(this);
            // A zero delay polls at once, then every 5000 ms.
            this.timer.scheduleAtFixedRate(this.pollTask, 0L, 5000L);
            DataManager.getInstance().getTracker().addAuraListener(this);
        }
    }

    final void removeIfIdle() {
        if (this.overlays.isEmpty() && this.pollTask != null) {
            this.pollTask.cancel();
            this.pollTask = null;
            DataManager.getInstance().getTracker().removeAuraListener(this);
        }
    }

    public final void shutdown() {
        // A cancelled Timer rejects new tasks with IllegalStateException, so a later addOverlay
        // that needs to start polling throws.
        this.timer.cancel();
        this.overlays.clear();
        DataManager.getInstance().getTracker().removeAuraListener(this);
    }

    @Override // com.rentatix.rentatix.interfaces.TrackerAuraListener
    public final void onAuraFound(Aura aura) {
        String key;
        String worldId = aura.getWorldId();
        String channelId = aura.getChannelId();
        // The world id is checked before the channel id, and a match reports onDownloadStarted
        // rather than finished.
        if (this.overlays.containsKey(worldId)) {
            key = worldId;
        } else {
            key = this.overlays.containsKey(channelId) ? channelId : null;
        }
        if (key != null) {
            AuraDownload auraDownload = this.overlays.get(key);
            this.overlays.remove(key);
            if (this.callback != null) {
                this.callback.onDownloadStarted(auraDownload);
            }
        }
        removeIfIdle();
    }

    @Override // com.rentatix.rentatix.interfaces.TrackerAuraListener
    public final void onAuraIdDetected(String id) {
    }

    public final void setCallback(DownloadObserverCallback downloadObserverCallback) {
        this.callback = downloadObserverCallback;
    }
}
