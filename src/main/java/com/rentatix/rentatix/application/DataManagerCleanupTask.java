package com.rentatix.rentatix.application;

/**
 * Destroys the engine and drops it from the data manager; it does nothing if there is no engine.
 */
final class DataManagerCleanupTask implements Runnable {
    DataManagerCleanupTask(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final void run() {
        if(this.dataManager.tracker != null) {
            this.dataManager.tracker.destroy();
            this.dataManager.tracker = null;
        }
    }

    final DataManager dataManager;
}
