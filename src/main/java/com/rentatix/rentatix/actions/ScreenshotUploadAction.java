package com.rentatix.rentatix.actions;

import android.location.Location;

import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;

/**
 * Action for uploading a screenshot image to the server to become a screenshot record.
 */
public final class ScreenshotUploadAction extends DataManagerAction<String> {

    /**
     * The trigger event identifiers which relate to the screenshot.
     */
    private final String[] triggerEventIds;

    /**
     * The screenshot description.
     */
    private final String description;

    /**
     * The local screenshot image to be uploaded to the server.
     */
    private final ImageUpload image;

    private final String auraId;

    private final Location location;

    /**
     * Listener for handling screenshot upload reply.
     */
    RequestCallback uploadCallback = new ScreenshotUploadCallback(this);

    /**
     * Creates a new screenshot upload request.
     * @param triggerEventIds The trigger event identifiers which relate to the screenshot
     * @param description The screenshot description.
     * @param image The local screenshot image to be uploaded to the server.
     * @param callback The callback to receive the uploaded screenshot's url.
     * @param auraId The aura the screenshot relates to; may be {@code null}
     * @param location The location of the screenshot; may be {@code null}
     */
    public ScreenshotUploadAction(final String[] triggerEventIds, final String description, final ImageUpload image, final ResultCallback<String> callback, final String auraId, final Location location) {
        super(callback);

        this.triggerEventIds = triggerEventIds;
        this.description = description;
        this.image = image;
        this.auraId = auraId;
        this.location = location;
    }

    /** {@inheritDoc} */
    @Override
    protected final void execute() {
        final MappedRequest request = new MappedRequest(ServerType.PHONE, "/phone/addScreenshot", this.dataManager.getJsonMapper(), ScreenshotResponse.class);

        // Add the trigger event identifers to the request.
        for (String triggerEventId: this.triggerEventIds) {
            request.addHeader("triggerEventId", triggerEventId);
        }

        // Add the description to the request.
        if (this.description != null && !"".equals(this.description)) {
            request.addHeader("description", this.description);
        }

        if (this.auraId != null && !"".equals(this.auraId)) {
            request.addHeader("auraId", this.auraId);
        }

        if (this.location != null) {
            request.addHeader("latitude", this.location.getLatitude());
            request.addHeader("longitude", this.location.getLongitude());
        }

        // Add the screenshot data to the request.
        request.addUpload("data", this.image);

        request.setListener(this.uploadCallback);
        request.setPriority(2);
        this.dataManager.getSessionManager().enqueueRequest(this.actionId, request);
    }
}
