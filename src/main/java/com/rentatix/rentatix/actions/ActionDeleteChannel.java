/*
 * Sends the channel id and the caller's revision to /channels/delete and discards the reply body.
 * DeleteCallback then removes the channel from the repository and finishes with null, or passes a
 * failure's string resource to the caller.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.DiscardRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Deletes one of the user's channels on the server, then removes it from the local database.
 */
public final class ActionDeleteChannel extends DataManagerAction<Void> {
    /**
     * Package-visible so DeleteCallback can name the row to remove after the server replies.
     */
    final String channelId;
    private final String rev;

    public ActionDeleteChannel(final String channelId, final String rev, final ResultCallback<Void> callback) {
        super(callback);
        this.channelId = channelId;
        this.rev = rev;
    }

    @Override
    protected final void execute() {
        final DiscardRequest request = new DiscardRequest(ServerType.PHONE, "/channels/delete");
        request.addHeader("id", channelId);
        // The revision is taken as given, with no Channel object to read it from, so the caller
        // supplies it.
        request.addHeader("rev", rev);
        request.setListener(new DeleteCallback(this));
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

    static final class DeleteCallback implements RequestCallback {
        final ActionDeleteChannel action;

        DeleteCallback(final ActionDeleteChannel action) {
            this.action = action;
        }

        @Override
        public final void onSuccess(final Object result) {
            // Drops the channel row; its auras go with the next sync.
            action.dataManager.getRepository().removeChannel(action.channelId);
            action.finishWith(null);
        }

        @Override
        public final void onFailure(final int errorResId) {
            // A failure makes no local change, so the channel row stays in the database.
            action.failWithResource(errorResId);
        }
    }
}
