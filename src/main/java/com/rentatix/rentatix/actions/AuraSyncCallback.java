package com.rentatix.rentatix.actions;

import java.util.List;

/**
 * After the add-aura channel fetch, saves the returned channels to the cache; a null list is
 * ignored.
 */
final class AuraSyncCallback
    implements ResultCallback
{

    final ActionAddAura owner;

    AuraSyncCallback(ActionAddAura action)
    {
        owner = action;
    }

    @Override
    public final void onSuccess(DataManagerAction action, Object result)
    {
        List list = (List)result;
        if(list != null)
        {
            // Saving hands control on to channelFetchCallback.
            owner.dataManager.getRepository().saveChannels(list, owner.channelFetchCallback);
        }
    }

    @Override
    public final void onError(DataManagerAction action, StringResourceMessage error)
    {
        owner.failWithResource(error.getResourceId());
    }
}
