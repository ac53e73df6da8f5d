/*
 * Appends each page of owned overlays to the owner's list and either finishes or requests the next
 * page.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

final class OwnedOverlaysCallback implements RequestCallback {

    final OwnedOverlaysAction owner;

    OwnedOverlaysCallback(OwnedOverlaysAction action) {
        owner = action;
    }

    @Override
    public final void onFailure(int errorResId) {
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result) {
        OverlayListResponse response = (OverlayListResponse) result;
        List<OverlayResultItem> list = response.results;
        if (owner.overlays == null) {
            // Created on the first page so later pages add to the same list.
            owner.overlays = new ArrayList<>();
        }

        for (OverlayResultItem item : list) {
            owner.overlays.add(new Overlay(item.result));
        }

        // A short page ends paging. With exactly 40 overlays, the third request returns 0 rows and
        // the action finishes with 40.
        if (list.size() < 20) {
            owner.finishWith(owner.overlays);
            return;
        } else {
            owner.execute();
            return;
        }
    }
}
