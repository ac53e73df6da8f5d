package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;

/**
 *  Used to turn a url to an image into an augmentation by downloading a thumbnail from the url and then loading the augmentation from the server using an upload
 */
public final class OverlayImageAction extends DataManagerAction<Overlay> {

	/** The url of the new aura's image. */
	private final String url;

	/** The name of the new rentatix. */
	private final String name;

	private String sourceUrl;

	/** The image to be uploaded to the server. */
	ImageUpload image;
	
	byte[] imageData;

	/** Listener for handling the overlay creation reply. */
	private final RequestCallback overlayCallback = new OverlayImageCallback(this);
	
	/**
	 * @param url the url of the new aura
	 * @param name The name of the new rentatix
	 * @param image the already downloaded image
	 * @param callback the callback for the result
	 */
	public OverlayImageAction(final String url, final String name, ImageUpload image, final ResultCallback<Overlay> callback) {

		super(callback);
		this.url = url;
        this.name = name;
		this.image = image;
	}

	/**
	 * @param url the url of the new aura
	 * @param name The name of the new rentatix
	 * @param sourceUrl the string of the location to download from
	 * @param callback the callback for the result
	 */
	public OverlayImageAction(final String url, final String name, final String sourceUrl, final ResultCallback<Overlay> callback) {

		super(callback);
		this.url = url;
        this.name = name;
        this.sourceUrl = sourceUrl;
        this.image = null;
	}

	@Override
	protected final void execute() {
		// With an image already present the upload goes out immediately; otherwise the image is
		// first downloaded from sourceUrl.
		if (this.image != null) {
			submitOverlayRequest();
		}
		else {
			ImageDownloadCallback callback = new ImageDownloadCallback(this);
			DownloadBytesAction downloadAction = new DownloadBytesAction(this.sourceUrl, false, false, callback);
			downloadAction.setTag(this.sourceUrl);
			DataManager.getInstance().execute(downloadAction);
		}
	}

	/**
	 * Requires image to be set; it is called either directly or from ImageDownloadCallback after
	 * the download.
	 */
	final void submitOverlayRequest() {
		final MappedRequest request = new MappedRequest(ServerType.PHONE, "/augmentation/addUrl", this.dataManager.getJsonMapper(), Overlay.class);
		request.addHeader("name", this.name);
		request.addHeader("url", this.url);
		request.addUpload("image", this.image);

		request.setListener(this.overlayCallback);
		request.setPriority(1);
		this.dataManager.getSessionManager().enqueueRequest(this.actionId, request);
	}
}
