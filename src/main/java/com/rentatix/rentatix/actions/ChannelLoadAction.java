/*
 * Loads one channel by id, from the repository first and from the server when needed, optionally
 * making sure it has an icon image. execute starts the chain at loadCallback; the callbacks share
 * channel and hand off in turn: repository load, server get and save, thumbnail download, icon
 * save, done.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;

public class ChannelLoadAction extends DataManagerAction<Channel> {
    Channel channel;

    final String channelId;
    /**
     * When true, a stored channel without an icon triggers a thumbnail download before finishing.
     */
    final boolean withThumbnail;

    final RequestCallback loadCallback = new ChannelLoadCallback(this);
    final RequestCallback saveCallback = new ChannelSaveCallback(this);
    final RequestCallback thumbnailCallback = new ChannelThumbnailCallback(this);
    final RequestCallback iconCallback = new ChannelIconCallback(this);
    final RequestCallback doneCallback = new ChannelDoneCallback(this);

    public ChannelLoadAction(String channelId) {
        this(channelId, false, null);
    }

    public ChannelLoadAction(String channelId, boolean withThumbnail, ResultCallback<Channel> callback) {
        super(callback);

        this.channelId = channelId;
        this.withThumbnail = withThumbnail;
    }

    @Override
    protected final void execute() {
        dataManager.getRepository().fetchChannelByName(channelId, loadCallback);
    }
}
