/*
 * Keeps the current browsing state, starting at IDLE, and broadcasts each change through a
 * ListenerHub built on the given Handler.
 */
package com.rentatix.rentatix.trackingar;

import android.os.Handler;

import com.rentatix.rentatix.RentatixBrowsingState;
import com.rentatix.rentatix.interfaces.BrowsingStateListener;
import com.rentatix.rentatix.sensors.ListenerHub;

public final class BrowsingStateNotifier {
    private final ListenerHub<BrowsingStateListener> listeners;
    private RentatixBrowsingState state = RentatixBrowsingState.IDLE;

    public BrowsingStateNotifier(Handler handler) {
        this.listeners = new ListenerHub<>(handler);
    }

    public final void setState(RentatixBrowsingState newState) {
        this.state = newState;
        // Dispatches on every call, even when newState equals the previous state.
        this.listeners.dispatch(new BrowsingStateNotification(this, newState));
    }
}
