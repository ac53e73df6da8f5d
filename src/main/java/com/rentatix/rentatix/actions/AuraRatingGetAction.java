package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Obtains the Rating value for the identified auraId from the server and caches it locally
 */
public final class AuraRatingGetAction extends DataManagerAction<Integer>
{
    /**
     * Request callback applying rating to auras
     */
    private final RequestCallback ratingCallback = new AuraRatingCallback(this);

    /**
     * Specifies the targeted augmentation
     */
    final String auraId;

    /**
     * Constructor
     * @param auraId Aura id
     * @param callback Callback accepting the result
     */
    public AuraRatingGetAction(final String auraId, final ResultCallback<Integer> callback)
    {
        // The callback receives the rating result.
        super(callback);

        this.auraId = auraId;
    }

    /**
     * @see com.rentatix.rentatix.actions.DataManagerAction#execute()
     */
    @Override
    protected final void execute()
    {
        // Request the rating of the aura
        final MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/aura/getRating", false, dataManager.getJsonMapper(),
                AuraRatingResponse.class);
        // The aura id is sent without checks.
        request.addHeader("id", auraId);
        request.setListener(ratingCallback);
        // Rating requests are queued with priority 4.
        request.setPriority(4);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
