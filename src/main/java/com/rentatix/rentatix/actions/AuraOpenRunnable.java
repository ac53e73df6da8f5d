package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.AuraDownload;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback.ObservableAuraType;

/**
 * Starts the download of the aura held by the owning ActionAddAura into its world.
 */
final class AuraOpenRunnable implements Runnable {
    final ActionAddAura owner;

    AuraOpenRunnable(ActionAddAura owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dataManager.getAuraAdder().addOverlay(owner.worldId,
                new AuraDownload(owner.name, owner.auraId, ObservableAuraType.TYPE_MY));
    }
}
