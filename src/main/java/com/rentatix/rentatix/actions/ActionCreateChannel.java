package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        request.addHeader("privacy", privacy.getServerValue());
        if (icon != null) {
            request.addUpload("icon", icon);
        }
        request.setListener(new CreateCallback(this));
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

    /** Stores the created channel. */
    static final class CreateCallback implements RequestCallback {
        final ActionCreateChannel action;

        CreateCallback(final ActionCreateChannel action) {
            this.action = action;
        }

        @Override
        public final void onSuccess(final Object result) {
            action.channel = (Channel) result;
            final List<Channel> channels = new ArrayList<Channel>();
            channels.add(action.channel);
            action.dataManager.getRepository().saveChannels(channels, new SavedCallback(action));
        }

        @Override
        public final void onFailure(final int errorResId) {
            action.failWithResource(errorResId);
        }
    }

    /** Marks the stored channel as one of the user's and finishes. */
    static final class SavedCallback implements RequestCallback {
        final ActionCreateChannel action;

        SavedCallback(final ActionCreateChannel action) {
            this.action = action;
        }

        @Override
        public final void onSuccess(final Object result) {
            action.dataManager.getRepository().checkChannelFlags(
                    Collections.singleton(action.channel.getChannelId()), ChannelFlags.MY);
            action.finishWith(action.channel);
        }

        @Override
        public final void onFailure(final int errorResId) {
            action.failWithResource(errorResId);
        }
    }
}
