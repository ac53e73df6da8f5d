/*
 * Carries one detected aura id to a tracker listener: deliver casts each listener the hub passes
 * to TrackerAuraListener and calls onAuraIdDetected.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;

final class AuraIdNotification implements NotifierWorker {
    final TrackerAuraNotifier owner;
    final String id;

    AuraIdNotification(TrackerAuraNotifier owner, String id) {
        this.owner = owner;
        this.id = id;
    }

    public final void deliver(Object listener) {
        ((TrackerAuraListener) listener).onAuraIdDetected(this.id);
    }
}
