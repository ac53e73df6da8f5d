/*
 * Performs one round of data synchronisation and then reschedules itself on the owner's scheduler.
 * Each run marks the owner IN_PROGRESS, waits on the backoff latch and snapshots the tracker's
 * object and revision lists. It sends them through a SyncActionWrapper and blocks until the
 * payload arrives. The payload goes to SyncManager.syncRepository, then save, world-model, overlay
 * and aura-tracking work runs in parallel on the owner's executor. All of that work must finish
 * before the backoff is released and the next run is chosen; failures cancel the action and set
 * NOT_SYNCED.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActiveDataAction;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.repository.SyncPayload;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

final class SyncTask implements Runnable {
    public SyncTask(SyncManager owner, boolean immediate) {
        this.owner = owner;
        this.immediate = immediate;
    }
    
    /**
     * The returned future is stored in owner.pendingSync and this same instance is reused, so the
     * immediate flag carries over. For example, 5 minutes becomes 300000 ms, and 0 runs as soon as
     * the scheduler allows.
     */
    private void scheduleNextSync(int minutes) {
        this.owner.pendingSync = this.owner.scheduler.schedule(this, (long)(minutes * 60 * 1000), TimeUnit.MILLISECONDS);
    }
    
    @Override
    public final void run() {
        try {
            this.owner.syncState = AuraSyncState.IN_PROGRESS;
            // Blocks until the owner's backoff latch opens. An interrupt while waiting goes to
            // abortSync, and the task is not rescheduled.
            this.owner.backoffLatch.await();
            AuraObjectGroups groups = new AuraObjectGroups();
            groups.updatedObjects = DataManager.getInstance().getTracker().getLoadedOverlays();
            groups.pendingObjects = DataManager.getInstance().getTracker().getAllAuraIdRevs();
            groups.deletedObjects = DataManager.getInstance().getTracker().getAllOverlayIdRevs();
            this.owner.backoffLatch.await();
            ActionFuture future = new ActionFuture();
            this.owner.lastLocation = DataManager.getInstance().getRegistry().getLatLong();
            this.syncAction = new SyncActionWrapper(this, this.owner.lastLocation, groups, SyncManager.batchSize, future);
            this.syncAction.setLocation(this.owner.lastLocation);
            this.syncAction.enableDocs();
            this.syncAction.enableOverlays();
            this.syncAction.disableThumbnails();
            DataManager.getInstance().runAction(this.syncAction);
            SyncPayload payload = future.getResult();
            SyncManager.syncRepository(payload);
            List<Aura> allAuras = payload.allAuras;
            Future auraSaveTask = this.owner.getExecutor().submit(new AuraSaveTask(payload.getHiddenAuraIds(), payload.getDeletedAuraIds(), payload.getTriggerIdsToRemove()));
            Future worldModelTask = null;
            if(payload.allTriggers.size() > 0) {
                worldModelTask = this.owner.getExecutor().submit(new WorldModelAddTask(payload.allTriggers));
            }
            Future overlayTask = null;
            if(payload.allOverlays.size() > 0) {
                overlayTask = this.owner.getExecutor().submit(new OverlayAddTask(payload.allOverlays));
            }
            Future trackAuraTask = null;
            if(allAuras.size() > 0) {
                trackAuraTask = this.owner.getExecutor().submit(new TrackAurasTask(allAuras));
            }
            // The save task must finish before AuraCollectionUpdater sees the new auras. A failure
            // in any task is rethrown by get() as ExecutionException.
            auraSaveTask.get();
            AuraCollectionUpdater.updateAuras(allAuras);
            if(worldModelTask != null) {
                worldModelTask.get();
            }
            if(trackAuraTask != null) {
                trackAuraTask.get();
            }
            if(overlayTask != null) {
                overlayTask.get();
            }
            // The backoff is released and the failure counter reset only after every submitted
            // task has succeeded.
            this.owner.releaseBackoff();
            this.owner.failureCount = 0;
            // Any returned data triggers another run straight away. An empty payload waits five
            // minutes, and it is the only path that sets COMPLETE.
            if(payload.allAuras.size() > 0 || payload.allOverlays.size() > 0 || payload.allTriggers.size() > 0) {
                this.owner.requestSync();
                this.scheduleNextSync(0);
            }
            else {
                if(DataManager.getInstance().isCleanupPending()) {
                    DataManager.getInstance().getTracker().cleanUpAugmentations();
                }
                this.scheduleNextSync(5);
                this.owner.syncState = AuraSyncState.COMPLETE;
            }
        }
        catch(InterruptedException e) {
            this.abortSync();
        }
        catch(ExecutionException e) {
            this.abortSync();
            Throwable nested = e.getCause();
            // Out of memory: retry right away with a smaller batch, at most three times
            if(nested instanceof RentatixNumberedException && ((RentatixNumberedException)nested).getResourceId() == R.string.rentatix_out_of_memory_error && this.owner.failureCount < 3) {
                ++this.owner.failureCount;
                SyncManager.batchSize = 5;
                this.scheduleNextSync(0);
            }
            else {
                // Other execution failures retry after one minute.
                this.scheduleNextSync(1);
            }
        }
    }
    
    /**
     * Cancels the action from the most recent run, if there is one, and marks the owner
     * NOT_SYNCED.
     */
    private void abortSync() {
        if(this.syncAction != null) {
            this.syncAction.cancel();
        }
        this.owner.syncState = AuraSyncState.NOT_SYNCED;
    }

    private ActiveDataAction syncAction;
    /**
     * Read by SyncActionWrapper to skip the login delay; it stays fixed for every rescheduled run
     * of this instance.
     */
    final boolean immediate;
    final SyncManager owner;
}
