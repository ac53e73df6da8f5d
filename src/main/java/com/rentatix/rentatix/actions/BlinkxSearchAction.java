package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.AugmentationInfo;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.callback.StringRequest;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

/**
 * Searches for content using the blinkx search engine and parses the search results
 */
public final class BlinkxSearchAction extends DataManagerAction<List<AugmentationInfo> >
{
    /**
     * This logger is a static field that execute does not use.
     */
    final static Logger blinkxLog =  new Logger("Blinkx");

    /**
     * Callback processing updates
     */
    RequestCallback responseCallback = new BlinkxResponseCallback(this);

    /**
     * Input search line
     */
    private final String searchText;

    /**
     * Specifies max query size
     */
    private final int maxResults;

    /**
     * Constructor
     * @param query Search text
     * @param callback Callback accepting list of search results
     */
    public BlinkxSearchAction(final String query, final ResultCallback<List<AugmentationInfo>> callback)
    {
        // The callback receives the parsed list of search results.
        super(callback);

        this.searchText = query;
        // Every search is capped at 20 results.
        this.maxResults = 20;
    }


    @Override
    protected final void execute()
    {
        // The request is a StringRequest, so BlinkxResponseCallback receives the raw text and
        // parses it itself.
        final StringRequest request = new StringRequest(ServerType.PHONE,
                "/augmentation/searchBlinkx");

        // Parameter set for query
        if (searchText != null)
        {
            // A null query sends no searchText header, but maxResults is always sent.
            request.addHeader("searchText", searchText);
        }
        request.addHeader("maxResults", maxResults);

        // Configure additional properties and send
        request.setListener(responseCallback);
        // This request is queued with priority 2, the same as the overlay search.
        request.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
