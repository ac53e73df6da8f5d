package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AuraIdsResult;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;

import java.util.ArrayList;

final class AurasLoadCallback implements ResultCallback {
    final ExploreActivity activity;

    AurasLoadCallback(ExploreActivity exploreActivity) {
        this.activity = exploreActivity;
    }

    @Override
    public void onSuccess(DataManagerAction dataManagerAction, Object auraObject) {
        AuraIdsResult idResults = (AuraIdsResult) auraObject;
        this.activity.aurasLoader = null;
        this.activity.hideLoadingViews();
        this.activity.auraById = idResults.auras;
        GridSection loader = this.activity.gridAdapter.createLoader(GRID_MODE.AURAS);
        // With no ids the section gets one placeholder entry plus the "no auras" message instead
        // of being left empty.
        if (idResults.auraIds == null || idResults.auraIds.size() <= 0) {
            this.activity.auras = new ArrayList(1);
            this.activity.auras.add(ExploreActivity.noAurasPlaceholder);
            loader.replaceAll(this.activity.auras);
            this.activity.showLoadMessage(R.string.rentatix_explore_no_auras);
        } else if (this.activity.gridAdapter != null) {
            this.activity.auras = new ArrayList(idResults.auraIds);
            loader.replaceAll(this.activity.auras);
        }
        // commit runs on both branches, but it only notifies the adapter if AURAS is the grid mode
        // on show.
        loader.commit();
        this.activity.updateAurasFilterText();
    }

    @Override
    public void onError(DataManagerAction dataManagerAction, StringResourceMessage stringResourceMessage) {
        this.activity.aurasLoader = null;
        this.activity.hideLoadingViews();
        // On error the grid section and the aura cache keep what they held before.
        this.activity.showLoadMessage(R.string.rentatix_explore_no_auras);
    }
}
