package com.rentatix.rentatix.actions;

import android.graphics.Rect;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix.data.VideoUpload;

import java.util.Locale;

/**
 * Action for uploading a media asset to the server to become an rentatix (overlay).
 */
public final class OverlayUploadAction extends DataManagerAction<Overlay> {

 
	/**
     * The name of the new rentatix (may be empty string).
     */
    private final String name;
    
    /**
     * The media to be uploaded to the server.
     */
    final Upload upload;
	
	/**
     * Whether to add a placeholder instead of uploading the media.
     */
    private final boolean placeholder;

    /**
     * Listener for handling the upload reply.
     */
    private final RequestCallback uploadCallback = new OverlayUploadCallback(this);

    /**
     * @param name The name of the new rentatix
     * @param upload The media to upload
     * @param callback Callback to receive results; can be {@code null}
     */
    public OverlayUploadAction(final String name, final Upload upload, final ResultCallback<Overlay> callback) {
        super(callback);
        this.name = name;
        this.upload = upload;
        this.placeholder = false;
    }

   
    /** {@inheritDoc} */
    @Override
    protected final void execute() {
        final SessionManager sessionManager = this.dataManager.getSessionManager();

        // With placeholder true, only a media type is sent and no data; the public constructor
        // always sets it false.
        final MappedRequest request = new MappedRequest(ServerType.PHONE, this.placeholder ? "/augmentation/addPlaceholder" : "/augmentation/add", this.dataManager.getJsonMapper(), Overlay.class);
        request.addHeader("name", this.name);
        if (this.placeholder) {
			// An upload that is neither video nor image sends a placeholder request with no
			// augType.
			if (this.upload instanceof VideoUpload) {
				request.addHeader("augType", "video");
			}
			else if(this.upload instanceof ImageUpload) {
				request.addHeader("augType", "image");				
			}
		}
		else {
			request.addUpload("augData", this.upload);			
		}
        if (this.upload instanceof VideoUpload) {
            Rect rect = ((VideoUpload) this.upload).getCropRect();
            if (rect != null) {
                // Sent as "left,top,width,height"; for example, a Rect of (10,20,110,220) gives
                // "10,20,100,200".
                request.addHeader("crop", String.format(Locale.US, "%1$d,%2$d,%3$d,%4$d", rect.left, rect.top, rect.width(), rect.height()));
            }
        }

        request.setListener(this.uploadCallback);
        request.setPriority(1);
        sessionManager.enqueueRequest(this.actionId, request);
    }
}
