package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Moves an aura to a channel id or to a privacy channel; the result is delivered through
 * repository or retry callbacks.
 */
public final class AuraMoveAction extends DataManagerAction<Boolean> {

	/**
	 * The couch ID of the aura.
	 */
	final String auraId;
	
	/**
	 * The couch revision ID of the aura, needed to update or delete.
	 */
	String rev;
	
	/**
	 * The channel to move the aura to.
	 */
	String targetChannelId;
	
	/**
	 * The channel privacy to move the aura to.
	 */
	private final ChannelPrivacy privacy;
	
	/**
	 * Whether the revision ID has been fetched.
	 */
	boolean revFetched;
	
	/**
	 * Listener for handling the move request.
	 */
	RequestCallback moveCallback = new AuraMoveCallback(this);
	
	/**
	 * Listener for handling rev ID fetch request.
	 */
	RequestCallback revCallback = new AuraRevCallback(this);
	
	/**
	 * Listener for storing the fetched aura.
	 */
	RequestCallback createCallback = new ForwardingTaskListener(this);

	/**
	 * Listener for the aura fetch after a move to a privacy channel.
	 */
	RequestCallback fetchCallback = new ChannelUpdateListener(this);

	/**
	 * Further listener for this move.
	 */
	RequestCallback updateCallback = new ChannelRetryListener(this);
	
	/**
	 * Creates a new action to move an aura to the specified channel.
	 * @param auraId The couch ID of the aura
	 * @param rev The couch revision ID of the aura
	 * @param channelId The channel to move the aura to
	 * @param callback Callback to receive results; can be {@code null}
	 */
	public AuraMoveAction(final String auraId, final String rev, final String channelId, final ResultCallback<Boolean> callback) {
		this(auraId, rev, channelId, null, callback);
	}
	
	/**
	 * Creates a new action to move an aura to the specified privacy channel.
	 * @param auraId The couch ID of the aura
	 * @param rev The couch revision ID of the aura
	 * @param privacy The channel privacy to move the aura to
	 * @param callback Callback to receive results; can be {@code null}
	 */
	public AuraMoveAction(final String auraId, final String rev, final ChannelPrivacy privacy, final ResultCallback<Boolean> callback) {
		this(auraId, rev, null, privacy, callback);
	}
	
	/**
	 * Creates a new action to move an aura to the specified channel or privacy.
	 * @param auraId The couch ID of the aura
	 * @param rev The couch revision ID of the aura
	 * @param channelId The channel to move the aura to
	 * @param privacy The channel privacy to move the aura to
	 * @param callback Callback to receive results; can be {@code null}
	 */
	private AuraMoveAction(final String auraId, final String rev, final String channelId, final ChannelPrivacy privacy, final ResultCallback<Boolean> callback) {
		super(callback);
		this.auraId = auraId;
		this.rev = rev;
		this.targetChannelId = channelId;
		this.privacy = privacy;
		this.revFetched = false;
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void execute() {
		this.moveAura();
	}
	
	/**
     * Issues a request to move an aura into the designated channel.
     */
	final void moveAura() {
		final MappedRequest request = new MappedRequest(ServerType.PHONE, "/aura/move", this.dataManager.getJsonMapper(), BasicCouchObject.class);
		request.addHeader("id", this.auraId);
		request.addHeader("rev", this.rev);
		if (this.targetChannelId != null) {
			request.addHeader("to", this.targetChannelId);
		} else if (this.privacy != null) {
			request.addHeader("to", this.privacy.getServerValue());
		} else {
			// Neither a target channel nor a privacy was given, so no request is sent.
			this.failWithResource(R.string.rentatix_actionError);
			return;
		}
		
		request.setListener(this.moveCallback);
		request.setPriority(2);
		this.dataManager.getSessionManager().enqueueRequest(this.actionId, request);
	}
}
