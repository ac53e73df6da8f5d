package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This callback updates the local subscriptions from the list of removed auras. It then
 * either logs on again or finishes the logout.
 */
final class LogoutAuraListCallback implements RequestCallback
{
    /**
     * Parent action.  Held reference required for callbacks
     */
    final LogoutAction action;
    /**
     * Constructor
     * @param owner Parent
     */
    LogoutAuraListCallback(final LogoutAction owner)
    {
        // The action supplies the cached session manager and the listener that has to be removed.
        this.action = owner;
    }

    @Override
    public final void onFailure(final int error)
    {
        // Failure state terminates the pending state.
        // Manually unregister the listener to prevent issuing callbacks at a later point
        action.sessionManager.removeLogonListener(action.logonEvents);
        // The listener is removed before failing, because after this error no logon event should
        // complete the action.
        action.failWithResource(error);
    }

    @Override
    public final void onSuccess(final Object result)
    {
        /*
         * On successful request, update the local subscription list
         */
        @SuppressWarnings("unchecked")
        final List<Aura> auras = (List<Aura>) result;
        // The world ids and the aura uuids are collected into sets, so duplicate entries collapse
        // into one. An empty list gives empty sets.
        final Set<String> ids = new HashSet<String>();
        final Set<String> uuids = new HashSet<String>();

        for (final Aura aura : auras)
        {
            ids.add(aura.getWorldId());
            uuids.add(aura.getUuid());
        }

        // The two trailing null arguments are passed as given.
        action.dataManager.getTracker().removeItems(ids, uuids, null, null);

        // Only an unregistered user with retryOnFailure set logs on again. In that case the
        // listener stays registered so that the logon result can complete the action.
        if (!action.wasRegistered && action.retryOnFailure)
        {
            // Log on again
            action.sessionManager.autoLogon();
        }
        else
        {
            // The listener is removed before finishing, so no later logon event can complete the
            // action a second time.
            action.sessionManager.removeLogonListener(action.logonEvents);
            action.finishWith(null);
        }
    }

}
