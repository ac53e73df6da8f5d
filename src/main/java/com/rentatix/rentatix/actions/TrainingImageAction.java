/*
 * Fetches a training image, typed as a Bitmap result, from the full URL held in triggerUrl.
 * validate refuses to run while triggerUrl is null, and getTrainingImageUrl builds such URLs from
 * the server address.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;
import android.net.Uri;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.ByteArrayRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

public final class TrainingImageAction extends DataManagerAction<Bitmap> {
    private RequestCallback imageCallback;
    private String triggerUrl;

    /**
     * Returns null when no server address is known for the phone server type. Otherwise any path
     * in that address is replaced by the training image path, and worldId is added as a query
     * parameter.
     */
    public static String getTrainingImageUrl(String worldId) {
        String url;
        String serverUrl = DataManager.getInstance().getSessionManager()
                .getServerUrl(ServerType.PHONE);
        if (serverUrl == null) {
            url = null;
        } else {
            android.net.Uri.Builder builder = Uri.parse(serverUrl)
                    .buildUpon();
            builder.path("/world/getTrainingImage");
            builder.appendQueryParameter("worldId", worldId);
            url = builder.build().toString();
        }
        return url;
    }

    @Override
    protected final void validate() throws InvalidActionException {
        if (triggerUrl == null) {
            throw new InvalidActionException(
                    "Trigger thumbnail is null.  Are the server urls correct?");
        }
        else {
            return;
        }
    }

    @Override
    protected final void execute() {
        ByteArrayRequest request = new ByteArrayRequest(ServerType.NONE,
                triggerUrl);
        request.setListener(imageCallback);
        request.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

    /**
     * Passes no result callback to the base action.
     */
    protected TrainingImageAction() {
    	super(null);
    }
}
