/*
 * Carries one found Aura to a tracker listener: a ListenerHub hands each listener to deliver,
 * which casts it to TrackerAuraListener and calls onAuraFound.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;

final class AuraFoundNotification implements NotifierWorker {
    final TrackerAuraNotifier owner;
    final Aura aura;

    AuraFoundNotification(TrackerAuraNotifier owner, Aura aura) {
        this.owner = owner;
        this.aura = aura;
    }

    public final void deliver(Object listener) {
        ((TrackerAuraListener) listener).onAuraFound(this.aura);
    }
}
