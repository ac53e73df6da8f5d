/*
 * Asks the repository to check a channel against a fetch time given as epoch milliseconds. The
 * action has no result callback, so its outcome reaches no caller.
 */
package com.rentatix.rentatix.actions;

import java.util.Date;

/**
 * Asks the channel repository to check a channel against a fetch timestamp.
 */
public final class TimedFetchAction extends DataManagerAction {

    /**
     * The fetch timestamp.
     */
    private final long timestamp;

    /**
     * The channel identifier.
     */
    private final String channelId;

    public TimedFetchAction(final String channelId, final Date fetchTimestamp) {
        this(channelId, fetchTimestamp, (byte) 0);
    }

    /**
     * The byte parameter only gives this constructor a distinct signature.
     */
    private TimedFetchAction(final String channelId, final Date fetchTimestamp, final byte unused) {
        super(null);
        this.channelId = channelId;
        // Converted once at construction, so a null Date throws a NullPointerException here rather
        // than at execution.
        this.timestamp = fetchTimestamp.getTime();
    }

    /** {@inheritDoc} */
    @Override
    protected final void execute() {
        // ActionCallback finishes or fails this action with the repository's reply.
        this.dataManager.getRepository().fetchWithTimestamp(this.channelId, this.timestamp, new ActionCallback(this));
    }

	/** {@inheritDoc} */
	@Override
	public final void onSuccess(DataManagerAction action, Object result) {
		
	}

	/** {@inheritDoc} */
	@Override
	public final void onError(DataManagerAction action, StringResourceMessage error) {

	}
}
