package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

/**
 * Asks the phone server for up to 10 auras near a location, without images.
 */
public final class NearbyAurasAction extends DataManagerAction<List<Aura>> {

    private final LatLong location;
    private final double distance;
    private final double latLongRatio;
    private final boolean includeImages;
    private final int limit;
    RequestCallback nearbyCallback;

    @Override
    protected final void execute() {
        MappedRequest mappedrequest = new MappedRequest(
                ServerType.PHONE, "/happenings/nearby", dataManager.getJsonMapper(),
                com.rentatix.rentatix.actions.NearbyAurasResponse.class);
        mappedrequest.addHeader("latitude", location.getLatitude());
        mappedrequest.addHeader("longitude", location.getLongitude());
        mappedrequest.addHeader("distance", distance);
        mappedrequest.addHeader("latLongRatio", latLongRatio);
        mappedrequest.addHeader("limit", limit);
        mappedrequest.addHeader("includeImages", includeImages);
        mappedrequest.setListener(nearbyCallback);
        mappedrequest.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, mappedrequest);
    }

    public NearbyAurasAction(LatLong latlong, double divisor,
            double distance, ResultCallback<List<Aura>> resultcallback) {
        super(resultcallback);
        nearbyCallback = new NearbyAurasCallback(this);
        this.distance = distance;
        // latLongRatio is distance divided by divisor; for example, 1000 / 2 = 500. A zero divisor
        // gives Infinity or NaN.
        latLongRatio = distance / divisor;
        location = latlong;
        limit = 10;
        includeImages = false;
    }

}
