/*
 * Builds one phone-server request to /phone/activeData and enqueues it under the action's id. The
 * request headers carry an optional location, a result limit, include flags, and the id and
 * revision of every object in three lists taken from an AuraObjectGroups. ActiveDataCallback
 * receives the reply and either finishes the action with the mapped SyncPayload or fails it with
 * the error resource. The flag setters and setLocation only take effect if they are called before
 * execute builds the request.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.AuraObjectGroups;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.repository.SyncPayload;

import java.util.List;

public class ActiveDataAction extends DataManagerAction<SyncPayload>
{
	/**
	 * The three lists are assigned by reference, not copied. Objects added to pendingObjects,
	 * updatedObjects or deletedObjects before execute runs are therefore still sent.
	 */
	public ActiveDataAction(LatLong location, AuraObjectGroups allObjects, int limit, ResultCallback<SyncPayload> resultCallback)
	{
		super(resultCallback);
		this.location = location;
		augmentations = allObjects.pendingObjects;
		channels = allObjects.updatedObjects;
		overlays = allObjects.deletedObjects;
		this.limit = limit;
	}
	
	public final void enableDocs() { this.includeDocs = true; }
	public final void enableOverlays() { this.includeOverlays = true; }
	public final void disableThumbnails() { this.includeThumbnails = false; }
	public final void setLocation(LatLong location) { this.location = location; }
	
	@Override
	protected long getLoginDelay() { return 60000L; } 
	
	@Override
	protected void execute()
	{
		final MappedRequest request = 
				new MappedRequest(ServerType.PHONE, "/phone/activeData", dataManager.getJsonMapper(), SyncPayload.class, null);
		
		// When location is null, the latitude, longitude and distance headers are all left out.
		if (location != null)
		{
			request.addHeader("latitude", Double.toString(location.getLatitude()));
			request.addHeader("longitude", Double.toString(location.getLongitude()));
			request.addHeader("distance", 0.005);
		}
		
		request.addHeader("limit", limit);
		request.addHeader("includeWorlds", true);
		request.addHeader("includeDocs", includeDocs);
		request.addHeader("includeThumbnails", includeThumbnails);
		request.addHeader("includeModelData", true);
		request.addHeader("includeOverlays", includeOverlays);
		request.addHeader("includeSupers", true);
		
		// Each object becomes one header, with the prefix plus its id as the name and its revision
		// as the value. For example, an augmentation with id abc and rev 2 sends a_abc: 2. The a_,
		// t_ and o_ prefixes keep the three lists apart when the same id appears in more than one.
		for (final BasicCouchObject aug : augmentations)
		{
		    request.addHeader(String.format("a_%1$s", aug.getId()), aug.getRev());
		}
		
		for (final BasicCouchObject chan : channels)
		{
		    request.addHeader(String.format("t_%1$s", chan.getId()), chan.getRev());
		}
		
		for (final BasicCouchObject overlay : overlays)
		{
		    request.addHeader(String.format("o_%1$s", overlay.getId()), overlay.getRev());
		}
		
		request.setListener(activeDataCallback);
		request.setPriority(4);
		request.abort();
		
		final SessionManager session = dataManager.getSessionManager();
		session.enqueueRequest(actionId, request);
	}
	
	LatLong location;
	final List<BasicCouchObject> channels;
	final List<BasicCouchObject> augmentations;
	final List<BasicCouchObject> overlays;
	final int limit;
	private boolean includeDocs = true;
	private boolean includeOverlays = true;
	private boolean includeThumbnails = false;
	private final RequestCallback activeDataCallback = new ActiveDataCallback(this);
}
