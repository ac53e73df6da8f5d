package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.repository.DatabaseManager;

import java.util.List;

/**
 * Sends stored usage and error events to the server
 */
public final class UsageEventsSyncAction extends DataManagerAction
{

    /**
     * Primary notifications handler for this class
     */
    private final RequestCallback usageEventsCallback = new UsageEventsCallback(this);

    /**
     * Handles the server acknowledgement of usage events
     */
    final RequestCallback usageSaveCallback = new UsageEventsSaveCallback(this);

    /**
     * Handles fetched error events
     */
    final RequestCallback errorEventsCallback = new ErrorEventsCallback(this);

    /**
     * Handles the server acknowledgement of error events
     */
    final RequestCallback errorSaveCallback = new ErrorEventsSaveCallback(this);

    /**
     * Cached database manager
     */
    DatabaseManager repository;

    /**
     * Currently processing list of pending events, if any
     */
    List<UsageEvent> pendingEvents;

    /**
     * Constructor
     */
    public UsageEventsSyncAction()
    {
        // The byte argument only routes this call to the private constructor, which passes no
        // result callback.
        this((byte) 0);
    }

    private UsageEventsSyncAction(byte unused)
    {
        super(null);
    }

    /**
     * This starts the chain: usage events are sent first, then error events are fetched and sent.
     * Each step runs from the previous callback.
     */
    @Override
    protected final void execute()
    {
        /*
         * Fetch all pending events
         */
        repository = dataManager.getRepository();
        // The repository is cached here because every later callback in the chain uses it.
        repository.loadUsageEvents(usageEventsCallback);
    }

    @Override
    protected final long getLoginDelay()
    {
        // This action returns 60000 ms (one minute) from getLoginDelay.
        return 60000L;
    }

    /**
     * With no result callback, the outcome of the sync is discarded.
     */
    @Override
    public final void onSuccess(final DataManagerAction action, final Object result)
    {
        // NO-OP
    }

    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage error)
    {
        // NO-OP
    }
}
