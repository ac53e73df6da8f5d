package com.rentatix.rentatix.application;

import android.util.Log;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.repository.SyncPayload;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Loads offline data from the extracted binary bundle file.
 */
public final class OfflineDataLoader implements Runnable {
    /**
     * Inserts offline trigger, overlay and aura data from the json in the 
     * extracted binary bundle
     */
    @Override
    public final void run() {
        try {
            // A missing data.json is treated as nothing to load and only logged.
            final File dataDir = AssetInstaller.getOfflineDataDir(DataManager.getInstance());
            final File dataJson = AssetInstaller.getDataJsonFile(dataDir);
            if (!dataJson.exists()) {
                Log.e("ArLens", "Failed to get Offline data - json does not exist");
                return;
            }
            // The JSON is deleted right after parsing, so a later failure does not cause the same
            // bundle to be reloaded.
            final SyncPayload p = DataManager.getInstance().getJsonMapper().readValue(dataJson, SyncPayload.class);
            AssetInstaller.deleteDataJson(dataDir);

            final List<Aura> auras = p.allAuras;
            Future worldModelAddFuture = null;
            Future thumbnailsFuture = null;
            Future triggersFuture = null;
            Future overlaysFuture = null;
            Future overlayDataFuture = null;
            // Each list or map that is non-empty becomes one worker-pool task; empty inputs leave
            // their future null and are skipped in the wait below.
            if (p.allTriggers.size() > 0) {
                // allTriggers and allOverlays are read without a null check, unlike
                // jsonThumbnailStore.
                worldModelAddFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new WorldModelAddTask(p.allTriggers));
            }
            if (p.jsonThumbnailStore != null && !p.jsonThumbnailStore.isEmpty()) {
                thumbnailsFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new ThumbnailInserter(p.jsonThumbnailStore), dataDir);
            }
            if (p.allOverlays.size() > 0) {
                triggersFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new OverlayAddTask(p.allOverlays));
                // Overlay records and overlay data files are inserted as two concurrent tasks.
                overlayDataFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new OverlayDataInserter(p.allOverlays, dataDir), dataDir);
            }
            if (auras.size() > 0) {
                overlaysFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new TrackAurasTask(auras));
            }

            // Runs on this thread while the submitted tasks are still working.
            AuraCollectionUpdater.updateAuras(p.allAuras);

            // wait for all submitted tasks to finish
            if (worldModelAddFuture != null) {
                worldModelAddFuture.get();
            }
            if (thumbnailsFuture != null) {
                thumbnailsFuture.get();
            }
            if (overlaysFuture != null) {
                overlaysFuture.get();
            }
            if (triggersFuture != null) {
            	triggersFuture.get();
            }
            if(overlayDataFuture != null) {
            	overlayDataFuture.get();
            }
        } catch (ExecutionException e) {
        	Log.e("ArLens", "Offline data bundle exception: ", e.getCause());
        } catch (Exception e) {
        	Log.e("ArLens", "Offline data bundle exception: ", e);
        }
    }
}
