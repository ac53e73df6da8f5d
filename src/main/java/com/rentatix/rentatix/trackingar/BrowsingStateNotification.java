/*
 * Signals a browsing-state change: BrowsingStateNotifier builds it with the new state and
 * dispatches it through its ListenerHub, which passes listeners to deliver.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.RentatixBrowsingState;
import com.rentatix.rentatix.interfaces.BrowsingStateListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class BrowsingStateNotification implements NotifierWorker {
    final BrowsingStateNotifier owner;
    final RentatixBrowsingState state;

    BrowsingStateNotification(BrowsingStateNotifier owner, RentatixBrowsingState state) {
        this.owner = owner;
        this.state = state;
    }

    public final void deliver(Object listener) {
        // A listener that does not implement BrowsingStateListener would make this cast throw
        // ClassCastException.
        BrowsingStateListener browsingStateListener = (BrowsingStateListener) listener;
        browsingStateListener.onBrowsingStateChanged();
    }
}
