package com.rentatix.rentatix.actions;

/**
 * Tells whether the channel with the given id is already stored in the local database.
 */
public final class ActionCheckNameAvailable extends DataManagerAction<Boolean> {
    private final String channelId;

    public ActionCheckNameAvailable(final String channelId, final ResultCallback<Boolean> callback) {
        super(callback);
        this.channelId = channelId;
    }

    @Override
    protected final void execute() {
        // Looks only in the local database, with no server request. True means the id is already
        // stored.
        dataManager.getRepository().channelExists(channelId, new ActionCallback(this));
    }
}
