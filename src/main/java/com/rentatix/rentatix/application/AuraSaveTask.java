package com.rentatix.rentatix.application;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Removes from the local database what the last sync reported as hidden, deleted or no longer
 * triggered; run on the sync manager's executor.
 */
final class AuraSaveTask implements Callable<Void> {
    final Set<String> hiddenAuraIds;
    final Set<String> deletedAuraIds;
    final Set<String> triggerIdsToRemove;

    AuraSaveTask(Set<String> hiddenAuraIds, Set<String> deletedAuraIds, Set<String> triggerIdsToRemove) {
        this.hiddenAuraIds = hiddenAuraIds;
        this.deletedAuraIds = deletedAuraIds;
        this.triggerIdsToRemove = triggerIdsToRemove;
    }

    @Override
    public Void call() {
        // The repository is looked up when the task runs. The three sets are held, not copied, so
        // callers must not change them after submitting.
        DataManager.getInstance().getRepository().replaceSets(hiddenAuraIds, deletedAuraIds, triggerIdsToRemove);
        return null;
    }
}
