/*
 * Second stage of UsageEventsSyncAction: it receives the stored error events. If there are none,
 * the whole sync finishes with a null result. Otherwise all events go to the server in one
 * request, and ErrorEventsSaveCallback handles the reply. The loaded list is kept on the action so
 * the save callback can delete exactly those events afterwards.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.callback.DiscardRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

import org.json.JSONArray;

final class ErrorEventsCallback implements RequestCallback
{

    /**
     * Parent action
     */
    final UsageEventsSyncAction action;

    /**
     * CreateErrorEventsCallback
     * @param usageEventsSyncAction parent
     */
    ErrorEventsCallback(final UsageEventsSyncAction usageEventsSyncAction)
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
        @SuppressWarnings("unchecked")
        final List<UsageEvent> items = (List<UsageEvent>) result;
        action.pendingEvents = items;

        if (action.pendingEvents.isEmpty())
        {
            action.finishWith(null);
        }
        else
        {
            final DiscardRequest req = new DiscardRequest(ServerType.PHONE,
                    "/phone/saveErrorEvents");
            final JSONArray array = new JSONArray();

            for (final UsageEvent elem : action.pendingEvents)
            {
                // Each event is serialized by its own toJson, and the whole array is then sent as
                // a single string header named data.
                array.put(elem.toJson());
            }
            req.addHeader("data", array.toString());
            req.setListener(action.errorSaveCallback);
            req.setPriority(4);

            // The request is queued under the sync action's id, the same id used for the
            // usage-event upload.
            action.dataManager.getSessionManager().enqueueRequest(action.actionId, req);
        }
    }
}
