/*
 * Decides how ChannelLoadAction continues after the repository lookup: finish at once, download
 * only the missing thumbnail, or fetch the whole channel from the server.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.ByteArrayRequest;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

final class ChannelLoadCallback implements RequestCallback {
	final ChannelLoadAction owner;
	
	ChannelLoadCallback(ChannelLoadAction owner) {
    	this.owner = owner;
    }
	
	@Override
    public final void onSuccess(Object result) {
    	// A stored channel ends the action right away if no thumbnail was asked for or its icon is
    	// already present.
    	if (result != null && (!owner.withThumbnail || ((Channel) result).getIconImage() != null)) {
    		owner.finishWith((Channel) result);
    		return;
    	}

    	// Found but without an icon: it is kept on the owner so ChannelIconCallback can attach the
    	// downloaded bytes.
    	if (result != null) {
    		owner.channel = (Channel) result;

	    	ByteArrayRequest thumbnailRequest = new ByteArrayRequest(ServerType.PHONE, "/channels/getThumbnail");
	    	thumbnailRequest.addHeader("id", owner.channelId);
	    	thumbnailRequest.setListener(owner.iconCallback);
	    	thumbnailRequest.setPriority(1);
	    	owner.dataManager.getSessionManager().enqueueRequest(owner.actionId, thumbnailRequest);
    	} else {
	    	// Not stored locally: the channel comes from /channels/get and saveCallback stores it,
	    	// which then leads to the thumbnail download.
	    	MappedRequest request = new MappedRequest(ServerType.PHONE,
	    			"/channels/get",
	    			false,
	    			owner.dataManager.getJsonMapper(),
	    			Channel.class);
	    	request.addHeader("id", owner.channelId);
	    	request.setListener(owner.saveCallback);
	    	request.setPriority(1);
	    	owner.dataManager.getSessionManager().enqueueRequest(owner.actionId, request);
    	}
    }
    
    @Override
    public final void onFailure(int error) {
    	owner.failWithResource(error);
    }
}
