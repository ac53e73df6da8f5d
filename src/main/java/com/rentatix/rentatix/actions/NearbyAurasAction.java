/*
 * Requests up to 10 auras around a location from the nearby endpoint, without images. The data
 * manager's JSON mapper maps the response into NearbyAurasResponse, and NearbyAurasCallback
 * finishes with its results list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

public final class NearbyAurasAction extends DataManagerAction<List<Aura>> {

    private final LatLong location;
    private final double distance;
    private final double latLongRatio;
    private final boolean includeImages;
    private final int limit;
    /**
     * Created in the constructor and reused for every execute.
     */
    RequestCallback nearbyCallback;

    @Override
    protected final void execute() {
        MappedRequest request = new MappedRequest(
                ServerType.PHONE, "/happenings/nearby", dataManager.getJsonMapper(),
                com.rentatix.rentatix.actions.NearbyAurasResponse.class);
        request.addHeader("latitude", location.getLatitude());
        request.addHeader("longitude", location.getLongitude());
        request.addHeader("distance", distance);
        request.addHeader("latLongRatio", latLongRatio);
        request.addHeader("limit", limit);
        request.addHeader("includeImages", includeImages);
        request.setListener(nearbyCallback);
        request.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

    public NearbyAurasAction(LatLong location, double divisor,
            double distance, ResultCallback<List<Aura>> callback) {
        super(callback);
        nearbyCallback = new NearbyAurasCallback(this);
        this.distance = distance;
        // Double division, so distance 500 with divisor 2 gives a ratio of 250. A zero divisor
        // yields infinity or NaN rather than an exception.
        latLongRatio = distance / divisor;
        this.location = location;
        limit = 10;
        includeImages = false;
    }

}
