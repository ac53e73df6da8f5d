/*
 * Handles the repository's channel name lookup for ChannelListAction. A non-empty list finishes
 * the action; an empty or null list, or a failure, triggers a server request for the listing that
 * matches the owner's flags. That request's reply goes to the owner's listCallback rather than
 * back here, and is queued under the action's id at priority 2.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.List;

final class ChannelListCallback implements RequestCallback {
    final ChannelListAction owner;

    ChannelListCallback(ChannelListAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        if (result == null || ((List<String>) result).size() == 0) {
            // The server listing always starts from the first entry.
            owner.skip = 0;

            String location;
            // Each flag maps to its own listing endpoint; any other value uses the super listing.
            switch (owner.flags) {
                case RECOMMENDED:
                    location = "/channels/listRecommended";
                    break;

                case MY:
                    location = "/channels/listOwned";
                    break;

                case SUBSCRIBED:
                    location = "/channels/listSubscribed";
                    break;

                case SUPER:
                    location = "/channels/listSuper";
                    break;

                default:
                    location = "/channels/listSuper";
            }

            // The boolean argument is true only for SUBSCRIBED.
            MappedRequest request = new MappedRequest(ServerType.PHONE,
                    location,
                    owner.flags == ChannelFlags.SUBSCRIBED,
                    owner.dataManager.getJsonMapper(),
                    ChannelListResponse.class);
            request.addHeader("includeDocs", "false");
            // At most 50 entries per request, without full documents.
            request.addHeader("limit", 50);
            request.addHeader("skip", owner.skip);

            // Only the super listing is sent the last known location, and only when the registry
            // has one; both coordinates go as decimal strings.
            if (owner.flags == ChannelFlags.SUPER) {
                LatLong lastTagLocation = DataManager.getInstance().getRegistry().getLatLong();
                if (lastTagLocation != null) {
                    request.addHeader("latitude", Double.toString(lastTagLocation.getLatitude()));
                    request.addHeader("longitude", Double.toString(lastTagLocation.getLongitude()));
                }
            }

            // The reply goes to owner.listCallback, so that field must be set before the action
            // runs.
            request.setListener(owner.listCallback);
            request.setPriority(2);
            owner.dataManager.getSessionManager().enqueueRequest(owner.actionId, request);
        } else {
            owner.finishWith((List<String>) result);
        }
    }

    @Override
    public final void onFailure(int error) {
        // A failed local lookup is handled like an empty one; the error code is not passed on.
        owner.skip = 0;

        String location;
        switch (owner.flags) {
            case RECOMMENDED:
                location = "/channels/listRecommended";
                break;

            case MY:
                location = "/channels/listOwned";
                break;

            case SUBSCRIBED:
                location = "/channels/listSubscribed";
                break;

            case SUPER:
                location = "/channels/listSuper";
                break;

            default:
                location = "/channels/listSuper";
        }

        MappedRequest request = new MappedRequest(ServerType.PHONE,
                location,
                owner.flags == ChannelFlags.SUBSCRIBED,
                owner.dataManager.getJsonMapper(),
                ChannelListResponse.class);
        request.addHeader("includeDocs", "false");
        request.addHeader("limit", 50);
        request.addHeader("skip", owner.skip);

        if (owner.flags == ChannelFlags.SUPER) {
            LatLong lastTagLocation = DataManager.getInstance().getRegistry().getLatLong();
            if (lastTagLocation != null) {
                request.addHeader("latitude", Double.toString(lastTagLocation.getLatitude()));
                request.addHeader("longitude", Double.toString(lastTagLocation.getLongitude()));
            }
        }

        request.setListener(owner.listCallback);
        request.setPriority(2);
        owner.dataManager.getSessionManager().enqueueRequest(owner.actionId, request);
    }
}
