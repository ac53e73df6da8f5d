/*
 * Turns the failed-aura JSON array into the world ids it refers to, keeping the array's order.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class FailedAurasCallback implements RequestCallback {
    final FailedAurasAction owner;

    FailedAurasCallback(FailedAurasAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            List<String> worldIds = new ArrayList<String>();
            JSONArray failedAuras = (JSONArray) result;
            for (int i = 0; i < failedAuras.length(); i++) {
                // Each element needs a world object with an _id; one missing key throws and drops
                // the whole list.
                worldIds.add(failedAuras.getJSONObject(i).getJSONObject("world").getString("_id"));
            }
            owner.finishWith(worldIds);
        } catch(JSONException e) {
            // A malformed reply is reported through onLogonFailed with the download manager error
            // string.
            owner.onLogonFailed(R.string.rentatix_basicDownloadManagerError);
        }
    }

    @Override
    public final void onFailure(int error) {
        owner.failWithResource(error);
    }
}
