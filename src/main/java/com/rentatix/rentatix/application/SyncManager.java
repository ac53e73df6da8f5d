package com.rentatix.rentatix.application;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.repository.SyncPayload;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the synchronization of auras and reacts to logon and location events.
 */
public final class SyncManager implements LocationCentralListener, SessionManagerLogonEvents {

    /**
     * Raised to 20 when not running against production.
     */
    public static int maxRetryDelay = 5;

    /**
     * How many items one sync asks for; lowered to 5 after running out of memory.
     */
    static int batchSize = 20;

    /**
     * The currently scheduled sync, if any.
     */
    ScheduledFuture<?> pendingSync;

    LatLong lastLocation;

    /**
     * The scheduler for all the actions that need to be executed in the sync manager.
     */
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * The executor shared with the content tracker.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private boolean stopped = false;

    /**
     * Starts at zero, so there is no backoff until scheduleSync makes a new latch.
     */
    CountDownLatch backoffLatch = new CountDownLatch(0);
    long lastSyncStart = -1;
    long lastSyncEnd = -1;
    AuraSyncState syncState = AuraSyncState.NOT_SYNCED;
    int failureCount = 0;
    private final ContentTracker contentTracker = new ContentTracker(executor);
    private final Runnable retryRunnable = new SyncRetryRunnable(this);

    public SyncManager() {
        if (!DataManager.getInstance().isProduction()) {
            // Static, so one non-production instance raises the limit for all instances.
            maxRetryDelay = 20;
        }
    }

    protected static void syncRepository(SyncPayload syncPayload) throws InterruptedException {

        Set<String> hiddenAuraIds = syncPayload.getHiddenAuraIds();
        Set<String> hiddenTriggerIds = syncPayload.getHiddenTriggerIds();
        Set<String> hiddenOverlayIds = syncPayload.getHiddenOverlayIds();


        // the tracker runs the given runnable when it is done, which counts down this latch
        CountDownLatch latch = new CountDownLatch(1);

        DataManager.getInstance().getTracker().downloadAugmentationData(hiddenTriggerIds, hiddenAuraIds, hiddenOverlayIds, new LatchCountDownRunnable(latch));

        // Blocks the calling thread until the tracker has finished the download.
        latch.await();

    }

    protected final ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * Schedules a sync to run immediately unless one is in progress or cannot be cancelled.
     *
     * @param forceSync passed on to the scheduled sync task
     */
    public synchronized boolean startSync(boolean forceSync) {
        boolean ret = false;

        if (!stopped && !AuraSyncState.IN_PROGRESS.equals(syncState)) {

            // ScheduledFuture.isDone() - Returns true if this task completed. Completion may be due to normal
            // termination, an exception, or cancellation -- in all of these cases, this method will return true.
            if (pendingSync == null || pendingSync.isDone() || pendingSync.isCancelled() ||
                    // Returns the remaining delay
                    (pendingSync.getDelay(TimeUnit.MILLISECONDS) >= 0 &&
                            // attempting to cancel execution of this task, not current
                            pendingSync.cancel(false))) {

                pendingSync = scheduler.schedule(new SyncTask(this, forceSync), 0, TimeUnit.MILLISECONDS);
                ret = true;
            }
        }
        return ret;
    }

    public synchronized boolean requestSync() {
        return startSync(false);
    }

    /**
     * Shuts down the scheduler for good; after this the manager stays stopped and no sync can
     * start.
     */
    public synchronized boolean cancelSync() {
        boolean cancelled = false;
        if (!stopped && !scheduler.isShutdown() && AuraSyncState.IN_PROGRESS.equals(syncState)) {
            scheduler.shutdownNow();
            stopped = true;
            cancelled = true;
        }
        return cancelled;
    }

    /**
     * Backs off a sync in progress and releases it after the given delay.
     *
     * @param delay delay in minutes before the backoff is released
     * @return true if already backing off or a sync in progress was put into backoff
     */
    public synchronized boolean scheduleSync(int delay) {
        boolean scheduled = false;
        if (!stopped) {
            // Backoff applies only to a sync in progress; otherwise false is returned.
            if (isBackingOff()) {
                scheduled = true;
            } else if (AuraSyncState.IN_PROGRESS.equals(syncState)) {
                backoffLatch = new CountDownLatch(1);

                // Removing the old callback first lets only the latest delay release the backoff.
                DataManager.getInstance().getMainHandler().removeCallbacks(retryRunnable);
                // Minutes to ms, e.g. 5 gives 300000.
                DataManager.getInstance().getMainHandler().postDelayed(retryRunnable, delay * 60 * 1000);
                scheduled = true;
            }
        }

        return scheduled;
    }

    private synchronized boolean isBackingOff() {
        return (backoffLatch.getCount() > 0);
    }

    public synchronized boolean releaseBackoff() {
        boolean released = false;
        if (!stopped && isBackingOff()) {
            backoffLatch.countDown();
            released = true;
        }
        return released;
    }

    protected final void setLastSyncStart(long lastSyncStart) {
        this.lastSyncStart = lastSyncStart;
    }

    protected final void setLastSyncEnd(long lastSyncEnd) {
        this.lastSyncEnd = lastSyncEnd;
    }

    public final long getLastSyncStart() {
        return this.lastSyncStart;
    }


    public final long getLastSyncEnd() {
        return this.lastSyncEnd;
    }

    @Override
    public void onLogonSucceeded() {
        requestSync();
    }


    /**
     * Check if the current location is close to the last location within a threshold.
     *
     * @return true when close, otherwise false
     */
    private boolean isNearLastLocation() {
        // Compared per axis, so the area is a square of 0.005 degrees each way.
        final double THRESHOLD = 0.005; // in decimal degrees

        boolean areClose = false;
        try {
            LatLong current = new LatLong(
                    DataManager.getInstance().getRegistry().getBestLastKnownLocation());

            areClose = Math.abs(current.getLatitude() - lastLocation.getLatitude()) <= THRESHOLD &&
                    Math.abs(current.getLongitude() - lastLocation.getLongitude()) <= THRESHOLD;
        } catch (LocationNotFoundException ex) {
            // do nothing if no location is found
            // keep areClose as false
        }
        return areClose;
    }

    @Override
    public void onLocationAvailable() {
        // lastLocation is not set in this class, so every location event while logged on requests
        // a sync.
        if (DataManager.getInstance().getSessionManager().isLoggedOn() &&
                (lastLocation == null || !isNearLastLocation())) {
            requestSync();
        }
    }

    @Override
    public void onLocationError() {

    }

    @Override
    public void onLocationLost() {

    }

    @Override
    public void onLocationUpdated() {

    }

    @Override
    public void onLogonFailed(int statusCode) {

    }

    @Override
    public void onLogoff() {

    }


    public final ExecutorService getExecutor() {
        return executor;
    }

    public final ContentTracker getContentTracker() {
        return contentTracker;
    }
}
