package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * This callback completes the overlay search with the overlays from the mapped response.
 */
final class OverlaySearchCallback implements RequestCallback
{
    /**
     * Perform state update for action
     */
    final OverlaySearchAction action;

    /**
     * Constructor
     * @param overlaySearchAction Request context
     */
    OverlaySearchCallback(final OverlaySearchAction overlaySearchAction)
    {
        this.action = overlaySearchAction;
    }

    @Override
    public final void onFailure(final int error)
    {
        action.failWithResource(error);
    }

    /**
     * The result is already an OverlaySearchResponse, because the request maps it to that class.
     * Its results list is passed on unchanged, even if it is null.
     */
    @Override
    public final void onSuccess(final Object result)
    {
        // On success take the found overlays from the response
        final OverlaySearchResponse response = (OverlaySearchResponse) result;

        // Complete request
        action.finishWith(response.results);
    }
}
