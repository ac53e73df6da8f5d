/*
 * Converter that, given an Aura, hands its uuid and channel id to the shared content tracker
 * together with the stored status checker, so that checker later receives the content status for
 * that aura.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.ContentStatusChecker;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.grid.Converter;

final class AuraCallback implements Converter {
    final ExploreItemAdapter owner;
    final ContentStatusChecker tracker;

    AuraCallback(ExploreItemAdapter exploreItemAdapter, ContentStatusChecker contentStatusChecker) {
        this.owner = exploreItemAdapter;
        this.tracker = contentStatusChecker;
    }

    @Override
    public Object convert(Object auraObject) {
        Aura aura = (Aura) auraObject;
        // A null aura submits nothing, and both paths return null.
        if (aura != null) {
            DataManager.getInstance().getSyncManager().getContentTracker().submit(aura.getUuid(), aura.getChannelId(), this.tracker);
        }
        return null;
    }
}
