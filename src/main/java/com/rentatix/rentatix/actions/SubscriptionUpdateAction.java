package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.JsonObjectRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.HashSet;
import java.util.Set;

/**
 * Subscribes/unsubscribes from the input channels on the local device and on the server
 */
public class SubscriptionUpdateAction extends DataManagerAction<Void>
{
    /**
     * Identifies sets of channel ids that will be subscribed/unsubscribed
     */
    Set<String> idsToAdd, idsToRemove;

    /**
     * Acknowledgement from server
     */
    RequestCallback subscriptionCallback = new SubscriptionUpdateCallback(this);

    /**
     * Constructor
     * @param channelsToSubscribe IDs of channels that will be subscribed
     * @param channelsToUnsubscribe IDs of channels  that will be un-subscribed
     */
    public SubscriptionUpdateAction(final Set<String> channelsToSubscribe,
            final Set<String> channelsToUnsubscribe)
    {
        // The dummy byte only routes this call to the private constructor, which passes no result
        // callback.
        this(channelsToSubscribe, channelsToUnsubscribe, (byte) 0);
    }

    /**
     * Private constructor
     * @param channelsToSubscribe IDs of channels that will be subscribed
     * @param channelsToUnsubscribe IDs of channels  that will be un-subscribed
     * @param dummy Distinguishes from other constructors
     */
    private SubscriptionUpdateAction(final Set<String> channelsToSubscribe,
            final Set<String> channelsToUnsubscribe, final byte dummy)
    {
        // No result callback is passed; subclasses receive the outcome through onSuccess and
        // onError.
        super(null);

        // Missing sets are treated as empty
        idsToAdd = (channelsToSubscribe == null) ? new HashSet<String>() : channelsToSubscribe;
        // A null set is treated as empty, so the loops in execute never see null and the request
        // can carry no ids at all.
        idsToRemove = (channelsToUnsubscribe == null) ? new HashSet<String>()
                : channelsToUnsubscribe;
    }

    /**
     * Each id is sent as its own repeated header. For example, adding a and b while removing c
     * gives addId=a, addId=b and removeId=c.
     */
    @Override
    protected final void execute()
    {
        // Perform subscribe/unsubscribe operation
        final JsonObjectRequest request = new JsonObjectRequest(ServerType.PHONE,
                "/channels/subscriptions");

        for (final String id : idsToAdd)
        {
            request.addHeader("addId", id);
        }

        for (final String id : idsToRemove)
        {
            request.addHeader("removeId", id);
        }

        // The listener is set before the request is queued, so the response always reaches
        // SubscriptionUpdateCallback.
        request.setListener(subscriptionCallback);

        // This request is queued with priority 1; the search requests use 2 and the rating and
        // error-event requests use 4.
        request.setPriority(1);

        // Queue the request
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
