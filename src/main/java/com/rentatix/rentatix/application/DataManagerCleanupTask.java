package com.rentatix.rentatix.application;

/**
 * Destroys the engine and shuts the data manager down; it does nothing if there is no engine.
 */
final class DataManagerCleanupTask implements Runnable {
    DataManagerCleanupTask(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final void run() {
        if(this.dataManager.engine != null) {
            this.dataManager.engine.destroy();
            DataManager.shutdown(this.dataManager);
        }
    }

    final DataManager dataManager;
}
