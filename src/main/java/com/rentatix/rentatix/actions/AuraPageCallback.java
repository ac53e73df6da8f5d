/*
 * Handles each page for AuraByOverlayAction: it either finishes with the page or collects it into
 * the owner's accumulated list and requests the next one.
 */
package com.rentatix.rentatix.actions;

import java.util.ArrayList;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

final class AuraPageCallback implements RequestCallback {
    final AuraByOverlayAction owner;

    AuraPageCallback(AuraByOverlayAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        AuraPageResponse response = (AuraPageResponse) result;
        int size;
        // A missing results list counts as an empty page.
        if (response.results == null) {
            size = 0;
        } else {
            size = response.results.size();
        }

        if (owner.fetchAll) {
            owner.finishWith(response.results);
        } else if (size != owner.pageSize) {
            if (owner.offset == 0) {
                owner.finishWith(response.results);
            } else {
                owner.accumulated.addAll(response.results);
                owner.finishWith(owner.accumulated);
            }
        } else {
            if (owner.accumulated == null) {
                owner.accumulated = new ArrayList<Aura>(response.results);
            } else {
                owner.accumulated.addAll(response.results);
            }

            // Offset 0 becomes 12 after the first full page, so the next request skips it.
            owner.offset += size;
            owner.execute();
        }
    }

    @Override
    public final void onFailure(int error) {
        // Auras already gathered are returned instead of the error.
        if (owner.accumulated != null && owner.accumulated.size() > 0) {
            owner.finishWith(owner.accumulated);
        } else {
            owner.failWithResource(error);
        }
    }
}
