package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

/**
 * Retrieves a list of overlays from the server that match the input text, including images
 */
public final class OverlaySearchAction extends DataManagerAction<List<Overlay>>
{
    /**
     * Request callback passing the found overlays to the action
     */
    private final RequestCallback searchCallback = new OverlaySearchCallback(this);

    /**
     * Search parameters
     */
    private final String searchText, augType;
    /**
     * The limit and skip values are sent without checks. For example, a limit of 20 with a skip of
     * 40 asks for the third page of twenty results.
     */
    private final int limit, skip;


    /**
     * Constructor
     * @param text Search text
     * @param userType Augmentation type, empty for any
     * @param maxResults Maximum number of results
     * @param startIndex Number of results to skip
     * @param callback Callback accepting the found overlays
     */
    public OverlaySearchAction(final String text, final String userType, final int maxResults,
            final int startIndex, final ResultCallback<List<Overlay>> callback)
    {
        // The callback receives the list of overlays from the response.
        super(callback);

        this.searchText = text;
        this.augType = userType;
        this.limit = maxResults;
        this.skip = startIndex;
    }

    @Override
    protected final void execute()
    {

        // Build the search request
        final MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/augmentation/search", dataManager.getJsonMapper(),
                OverlaySearchResponse.class);

        // Parameter set for query
        if (searchText != null)
        {
            request.addHeader("searchText", searchText);
        }
        // Only an empty augType is left out; a null augType is not equal to "" and is still added
        // as a header.
        if (!"".equals(augType))
        {
            request.addHeader("augType", augType);
        }

        // The limit, includeImages and skip headers are always sent, whatever the search text.
        request.addHeader("limit", limit);
        request.addHeader("includeImages", "true");
        request.addHeader("skip", skip);

        // Configure additional properties and send
        request.setListener(searchCallback);
        // This request is queued with priority 2, the same as the Blinkx search.
        request.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, request);


    }
}
