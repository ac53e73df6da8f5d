/*
 * Runnable that passes each world model in a list to the tracker's setWorldModel in list order, so
 * with several models the last one in the list is set last.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.List;

public final class WorldModelAddTask implements Runnable {
    private final List<WorldModel> worldModels;

    public WorldModelAddTask(List<WorldModel> worldModels) {
        this.worldModels = worldModels;
    }

    @Override
    public void run() {
        TrackerInterface tracker = DataManager.getInstance().getTracker();
        for (WorldModel worldModel: worldModels)
            tracker.setWorldModel(worldModel);
    }
}
