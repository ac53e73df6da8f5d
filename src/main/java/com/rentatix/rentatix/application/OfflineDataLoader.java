/*
 * Reads the bundle's data json into a SyncPayload, deletes the json, then submits separate
 * executor tasks for triggers, thumbnails, overlay records, overlay data and auras, each only when
 * its collection has entries. Aura collections are updated on this thread while those tasks run.
 * The run then blocks on each future, so on the normal path it returns only after all submitted
 * work has ended. Failures are logged and not rethrown.
 */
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
            final File dataDir = AssetInstaller.getOfflineDataDir(DataManager.getInstance());
            final File dataJson = AssetInstaller.getDataJsonFile(dataDir);
            // A missing json means there is nothing to load, so no tasks are submitted.
            if (!dataJson.exists()) {
                Log.e("ArLens", "Failed to get Offline data - json does not exist");
                return;
            }
            final SyncPayload payload = DataManager.getInstance().getJsonMapper().readValue(dataJson, SyncPayload.class);
            // The json is deleted right after parsing, so a later run stops at the existence check
            // instead of inserting the same data again.
            AssetInstaller.deleteDataJson(dataDir);

            final List<Aura> auras = payload.allAuras;
            Future worldModelAddFuture = null;
            Future thumbnailsFuture = null;
            Future overlayAddFuture = null;
            Future trackAurasFuture = null;
            Future overlayDataFuture = null;
            if (payload.allTriggers.size() > 0) {
                worldModelAddFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new WorldModelAddTask(payload.allTriggers));
            }
            // Only the thumbnail map is checked for null; a null trigger, overlay or aura list
            // throws on size(), and the generic catch logs it.
            if (payload.jsonThumbnailStore != null && !payload.jsonThumbnailStore.isEmpty()) {
                thumbnailsFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new ThumbnailInserter(payload.jsonThumbnailStore), dataDir);
            }
            if (payload.allOverlays.size() > 0) {
                overlayAddFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new OverlayAddTask(payload.allOverlays));
                // Overlay records and overlay data go out as two tasks, which may run at the same
                // time.
                overlayDataFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new OverlayDataInserter(payload.allOverlays, dataDir), dataDir);
            }
            if (auras.size() > 0) {
                trackAurasFuture = DataManager.getInstance().getScheduledExecutor()
                        .submit(new TrackAurasTask(auras));
            }

            // Runs on this thread while the submitted tasks proceed.
            AuraCollectionUpdater.updateAuras(payload.allAuras);

            // wait for all submitted tasks to finish
            if (worldModelAddFuture != null) {
                worldModelAddFuture.get();
            }
            if (thumbnailsFuture != null) {
                thumbnailsFuture.get();
            }
            if (trackAurasFuture != null) {
                trackAurasFuture.get();
            }
            if (overlayAddFuture != null) {
            	overlayAddFuture.get();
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
