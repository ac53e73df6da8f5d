package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

/**
 * Passes the nearby results straight to the owner, which may be a null list.
 */
final class NearbyAurasCallback
    implements RequestCallback
{
    final NearbyAurasAction owner;

    NearbyAurasCallback(NearbyAurasAction nearbyaurasaction)
    {
        owner = nearbyaurasaction;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        List<Aura> list = ((NearbyAurasResponse)obj).results;
        owner.finishWith(list);
    }

    @Override
    public final void onFailure(int i)
    {
        owner.failWithResource(i);
    }
}
