/*
 * Fans tracker results out to registered TrackerAuraListeners through a ListenerHub built on the
 * given Handler, wrapping each result in a notification object whose deliver method calls the
 * matching listener callback.
 */
package com.rentatix.rentatix.trackingar;

import android.os.Handler;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;
import com.rentatix.rentatix.sensors.ListenerHub;

public final class TrackerAuraNotifier {
    private final ListenerHub<TrackerAuraListener> listeners;

    public TrackerAuraNotifier(Handler handler) {
        this.listeners = new ListenerHub<>(handler);
    }

    public final void addListener(TrackerAuraListener listener) {
        this.listeners.addListener(listener);
    }

    public final void removeListener(TrackerAuraListener listener) {
        this.listeners.removeListener(listener);
    }

    public final void notifyAura(Aura aura) {
        this.listeners.dispatch(new AuraFoundNotification(this, aura));
    }

    public final void notifyAuraIds(Iterable<String> auraIds) {
        // One notification per id, in iteration order; an empty iterable sends nothing and
        // duplicate ids are sent again.
        for (String id : auraIds) {
            this.listeners.dispatch(new AuraIdNotification(this, id));
        }
    }
}
