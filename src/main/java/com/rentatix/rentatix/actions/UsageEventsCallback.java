package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.callback.DiscardRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

import org.json.JSONArray;

/**
 * This callback sends the fetched usage events, or moves straight to the error events when there
 * are none.
 */
final class UsageEventsCallback implements RequestCallback
{
    /**
     * Action being performed.
     */
    final UsageEventsSyncAction action;

    /**
     * CreateUsageEventsCallback
     * @param usageEventsSyncAction parent
     */
    UsageEventsCallback(final UsageEventsSyncAction usageEventsSyncAction)
    {
        this.action = usageEventsSyncAction;
    }

    @Override
    public final void onFailure(final int error)
    {
        // Failure state terminates the pending state.
        action.failWithResource(error);
    }

    @Override
    public final void onSuccess(final Object result)
    {
        /*
         * On success, start off sending usage events to server
         */
        @SuppressWarnings("unchecked")
        final List<UsageEvent> items = (List<UsageEvent>) result;
        // The list is kept on the action so that UsageEventsSaveCallback can hand the same events
        // to deleteEvents after the server accepts them.
        action.pendingEvents = items;

        // An empty list sends no request and goes straight to fetching the error events.
        if (!action.pendingEvents.isEmpty())
        {
            // The response body is discarded; only success or failure matters here.
            final DiscardRequest req = new DiscardRequest(ServerType.PHONE, "/phone/saveUsageEvents");
            final JSONArray array = new JSONArray();

            for (final UsageEvent elem : action.pendingEvents)
            {
                array.put(elem.toJson());
            }
            // All events are sent as one JSON array in a single data header.
            req.addHeader("data", array.toString());
            req.setListener(action.usageSaveCallback);

            action.dataManager.getSessionManager().enqueueRequest(action.actionId, req);
        }
        else
        {
            // loadErrorEvents is given errorEventsCallback, so its result starts the error-event step.
            action.repository.loadErrorEvents(action.errorEventsCallback);
        }
    }
}
