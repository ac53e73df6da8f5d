/*
 * OwnedChannelsAction that passes the raw callback to its parent and overrides only getLoginDelay,
 * which returns -1.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.OwnedChannelsAction;
import com.rentatix.rentatix.actions.ResultCallback;

@SuppressWarnings("unchecked")
final class NoTimeoutCallbackAction extends OwnedChannelsAction {

    final MeActivity activity;

    NoTimeoutCallbackAction(MeActivity parent, ResultCallback callback) {
        super(callback);
        activity = parent;
    }

    @Override
    protected final long getLoginDelay() {
        return -1L;
    }

}
