package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.FileUpload;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;

/**
 * Action for creating a world on the server from an image.
 */
public final class WorldAddAction extends DataManagerAction<String> {

	/** The name of the new world. */
	private final String name;

	/** The location of the new world; may be null. */
	private final LatLong location;

	/** The image to upload. */
	private final ImageUpload image;

	/** The mask to upload, if any. */
	private final FileUpload mask;

	/** Listener for handling World Add response **/
	RequestCallback addCallback = new WorldAddCallback(this);

	/**
	 * @param name The name of the new world
	 * @param location The location of the new world
	 * @param image The image to upload
	 * @param callback The callback
	 */
	public WorldAddAction(final String name, final LatLong location,
		final ImageUpload image,
		final ResultCallback<String> callback) {

		// The mask is always null through this constructor, so no mask is ever uploaded.
		this(name, location, image, callback, (byte) 0);
	}


	/**
	 * @param name The name of the new world
	 * @param location The location of the new world
	 * @param image The image to upload
	 * @param callback The Callback
	 * @param unused Distinguishes this constructor
	 */
	private WorldAddAction(final String name, final LatLong location,
		final ImageUpload image,
		final ResultCallback<String> callback,
		final byte unused) {

		super(callback);

		this.name = name;
		this.location = location;
		this.image = image;
		this.mask = null;
	}

	@Override
	protected final void execute() {
		final MappedRequest request = new MappedRequest(ServerType.PHONE, "/world/add", this.dataManager
			.getJsonMapper(), WorldAddResponse.class);

		request.addHeader("name", this.name);
		if (this.location != null) {
			request.addHeader("latitude", this.location.getLatitude());
			request.addHeader("longitude", this.location.getLongitude());
		}
		// Image is required; the location is optional and is sent only when present.
		request.addUpload("image", this.image);
		if (this.mask != null) {
			request.addUpload("mask", this.mask);
		}

		request.setListener(this.addCallback);
		request.setPriority(2);
		this.dataManager.getSessionManager().enqueueRequest(this.actionId, request);

	}
}
