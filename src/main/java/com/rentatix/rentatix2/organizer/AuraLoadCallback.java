package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix2.grid.Converter;

import java.util.HashMap;

final class AuraLoadCallback implements ResultCallback {
    final ExploreActivity activity;
    final BasicCouchObject object;
    final Converter callback;

    AuraLoadCallback(ExploreActivity exploreActivity, BasicCouchObject basicCouchObject, Converter onAuraDetailsLoaded) {
        this.activity = exploreActivity;
        this.object = basicCouchObject;
        this.callback = onAuraDetailsLoaded;
    }

    @Override
    public void onSuccess(DataManagerAction dataManagerAction, Object auraResult) {
        Aura aura = (Aura) auraResult;
        this.activity.auraLoaders.remove(dataManagerAction.getTag());
        if (aura != null) {
            // The cache map is created on first use; a null result is not cached, so nothing is
            // stored for that object id.
            if (this.activity.auraById == null) {
                this.activity.auraById = new HashMap();
            }
            this.activity.auraById.put(this.object.getId(), aura);
        }
        this.callback.convert(aura);
    }

    @Override
    public void onError(DataManagerAction dataManagerAction, StringResourceMessage msgResource) {
        this.activity.auraLoaders.remove(dataManagerAction.getTag());
        this.callback.convert(null);
    }
}
