package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Obtains the Rating value for the identified channelId from the server and caches it locally
 */
public final class ChannelRatingGetAction extends DataManagerAction<Integer>
{
    /**
     * Request callback applying rating to the channel
     */
    private final RequestCallback ratingCallback = new ChannelRatingCallback(this);

    /**
     * Specifies the targeted channel
     */
    final String channelId;

    /**
     * Constructor
     * @param id Channel id
     * @param callback Callback accepting the result
     */
    public ChannelRatingGetAction(final String id, final ResultCallback<Integer> callback)
    {
        // The callback receives the rating result.
        super(callback);

        this.channelId = id;
    }


    @Override
    protected final void execute()
    {
        final MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/channels/getRating", false, dataManager.getJsonMapper(),
                ChannelRating.class);
        request.addHeader("id", channelId);
        request.setListener(ratingCallback);
        // Rating requests are queued with priority 4, the same as the aura rating.
        request.setPriority(4);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

}
