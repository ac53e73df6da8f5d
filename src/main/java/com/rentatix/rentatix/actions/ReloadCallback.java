/*
 * Passes a request result back to ActionAddAura. On failure the error resource goes to the action;
 * on success the action's add method is called.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ReloadCallback implements RequestCallback
{
    final ActionAddAura action;
    ReloadCallback(final ActionAddAura actionAddAura)
    {
        this.action = actionAddAura;
    }

    @Override
    public final void onFailure(final int error)
    {
        action.failWithResource(error);
    }

    @Override
    public final void onSuccess(final Object result)
    {
        // Reload once the request succeeded
        action.add();
    }
}
