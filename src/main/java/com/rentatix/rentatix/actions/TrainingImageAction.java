package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;
import android.net.Uri;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.ByteArrayRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Downloads the training image from a full URL and returns it as a Bitmap.
 */
public final class TrainingImageAction extends DataManagerAction<Bitmap> {
    private RequestCallback imageCallback;
    private String triggerUrl;

    /**
     * Builds the getTrainingImage URL on the phone server for the given world id, or returns null
     * when no server URL is configured.
     */
    public static String getTrainingImageUrl(String s) {
        String url2;
        String s1 = DataManager.getInstance().getSessionManager()
                .getServerUrl(ServerType.PHONE);
        if (s1 == null) {
            url2 = null;
        } else {
            android.net.Uri.Builder builder = Uri.parse(s1)
                    .buildUpon();
            // path() replaces any path already present in the server URL.
            builder.path("/world/getTrainingImage");
            builder.appendQueryParameter("worldId", s);
            url2 = builder.build().toString();
        }
        return url2;
    }

    @Override
    protected final void validate() throws InvalidActionException {
        // A null triggerUrl is rejected here, before execute, so execute never builds a request
        // without a URL.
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
        // ServerType.NONE is used because triggerUrl is already a complete URL.
        ByteArrayRequest bytearrayrequest = new ByteArrayRequest(ServerType.NONE,
                triggerUrl);
        bytearrayrequest.setListener(imageCallback);
        bytearrayrequest.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, bytearrayrequest);
    }

    protected TrainingImageAction() {
    	super(null);
    }
}
