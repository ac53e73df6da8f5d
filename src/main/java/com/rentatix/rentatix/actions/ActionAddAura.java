package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Creates an aura on the server from an overlay placed on a trigger (world), in a channel or,
 * without one, in the user's default channel of the given privacy. Once the aura's channel is
 * known locally, the new aura's download is watched in its world. The result is the new aura id.
 */
public final class ActionAddAura extends DataManagerAction<String> {
    private final Overlay overlay;
    final String name;
    /** The trigger (world) the aura is placed on; the caller passes it where it names the description. */
    final String worldId;
    /**
     * channelId and auraId are not final and are package-visible. The callbacks below are handed
     * this action.
     */
    String channelId;
    private final ChannelPrivacy privacy;
    private final double[] position;
    String auraId;

    /**
     * Built once per action, and each holds this action, so every step of the chain shares the
     * same fields.
     */
    private final RequestCallback addCallback = new ChannelLookupCallback(this);
    final ResultCallback boolCallback = new LogonCallback(this);
    final ResultCallback channelsCallback = new AuraSyncCallback(this);
    final RequestCallback channelFetchCallback = new ReloadCallback(this);

    public ActionAddAura(final Overlay overlay, final String name, final String worldId, final String channelId,
            final ChannelPrivacy privacy, final double[] position, final ResultCallback<String> callback) {
        super(callback);
        this.overlay = overlay;
        this.name = name;
        this.worldId = worldId;
        this.channelId = channelId;
        this.privacy = privacy;
        this.position = position;
    }

    @Override
    protected final void execute() {
        final MappedRequest request = new MappedRequest(ServerType.PHONE, "/aura/add",
                dataManager.getJsonMapper(), AuraDocument.class);
        request.addHeader("name", name);
        request.addHeader("overlayId", overlay.getUid());
        request.addHeader("worldId", worldId);
        // A given channelId wins over privacy. With neither, no channel or privacy entry is sent.
        if (channelId != null) {
            request.addHeader("channelId", channelId);
        } else if (privacy != null) {
            request.addHeader("privacy", privacy.getServerValue());
        }
        // The nine placement values, in order, as one repeated parameter.
        if (position != null) {
            // Each value becomes a separate "position" entry, in array order. A null array sends
            // none.
            for (final double value : position) {
                request.addHeader("position", value);
            }
        }
        request.setListener(addCallback);
        // Priority 1, as in the other actions that change data; searches use 2.
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

    /**
     * The aura exists and its channel is known: watch the new aura arrive in its world, fetch it,
     * and report its id.
     */
    final void add() {
        // Posted before finishWith posts the result, so on the main handler the download is
        // watched before the callback sees the id.
        dataManager.getMainHandler().post(new AuraOpenRunnable(this));
        dataManager.refreshSync();
        // auraId must be set before add() runs, or the delivered result is null.
        finishWith(auraId);
    }
}
