/*
 * Finishes the nearby action with the results list from the mapped response, or fails it with the
 * request's error resource.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

final class NearbyAurasCallback
    implements RequestCallback
{
    final NearbyAurasAction owner;

    NearbyAurasCallback(NearbyAurasAction action)
    {
        owner = action;
    }

    @Override
    public final void onSuccess(Object result)
    {
        // A response with no results list finishes with null.
        List<Aura> list = ((NearbyAurasResponse)result).results;
        owner.finishWith(list);
    }

    @Override
    public final void onFailure(int errorResId)
    {
        owner.failWithResource(errorResId);
    }
}
