package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;

/**
 * Creates a channel owned by the user on the server, with an optional icon, then stores it
 * locally as one of the user's channels. The result is the new channel.
 */
public final class ActionCreateChannel extends DataManagerAction<Channel> {
    private final ImageUpload icon;
    private final String name;
    private final String description;
    private final ChannelPrivacy privacy;
    Channel channel;

    public ActionCreateChannel(final ImageUpload icon, final String name, final String description,
            final ChannelPrivacy privacy, final ResultCallback<Channel> callback) {
        super(callback);
        this.icon = icon;
        this.name = name;
        this.description = description;
        this.privacy = privacy;
    }

    @Override
    protected final void execute() {
        final MappedRequest request = new MappedRequest(ServerType.PHONE, "/channels/create",
                dataManager.getJsonMapper(), Channel.class);
        request.addHeader("name", name);
        request.addHeader("description", description);
        // privacy is dereferenced here, so it must not be null, unlike in ActionAddAura.
        request.addHeader("privacy", privacy.getServerValue());
        // The icon is optional; without it the request carries no upload.
        if (icon != null) {
            request.addUpload("icon", icon);
        }
        // The callback saves the channel and then marks it as the user's; only then does the
        // result go out.
        request.setListener(new CreateChannelCallback(this));
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
