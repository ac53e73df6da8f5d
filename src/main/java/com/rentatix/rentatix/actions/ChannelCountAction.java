/*
 * Resolves a channel's like count. mode is fixed at 2, so execute asks the repository for the
 * channel and ChannelCountCallback continues the flow. When the channel carries no count,
 * loadCountCached reuses a cached value or starts a ChannelRatingGetAction whose result
 * CountCallback stores. The two static maps are shared by every instance and keyed by channel id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ChannelCountAction extends DataManagerAction<Integer> {
    Channel channel;

    final RequestCallback channelCallback = new ChannelCountCallback(this);
    final CountCallback countCallback = new CountCallback(this, (byte) 0);

    final int mode;

    /**
     * Created by the first constructor call and kept for the life of the class, so later instances
     * read counts cached by earlier ones.
     */
    static Map<String, Long> timestampCache;
    static Map<String, Integer> countCache;

    /**
     * Key used by loadChannel and loadCountCached when channel is null.
     */
    private String cacheKey;

    public ChannelCountAction(Channel channel, ResultCallback<Integer> callback) {
        this(channel, callback, (byte) 0);
    }

    public ChannelCountAction(Channel channel, ResultCallback<Integer> callback, byte unused) {
        super(callback);

        // Fixed at 2, so execute always loads the channel first.
        mode = 2;
        this.channel = channel;

        if (timestampCache == null) {
            timestampCache = new HashMap<String, Long>();
        }

        if (countCache == null) {
            countCache = new HashMap<String, Integer>();
        }
    }

    @Override
    protected final void execute() {
        switch (mode) {
            case 0:
                // When likes is -1 there is no break, so mode 0 falls through to case 1 and loads
                // the channel.
                if (channel != null) {
                    if (channel.getLikes() != -1) {
                        finishWith(channel.getLikes());
                        return;
                    }
                }

            case 1:
                loadChannel();
                break;

            case 2:
            case 4:
                loadChannel();
                break;

            case 3:
                loadCountCached();
                break;
        }
    }

    private void loadChannel() {
        if (channel != null) {
            dataManager.getRepository().fetchChannelByName(channel.getChannelId(), channelCallback);
        } else {
            dataManager.getRepository().fetchChannelByName(cacheKey, channelCallback);
        }
    }

    final void loadCountCached() {
        long time = new Date().getTime();

        String key;
        if (channel == null) {
            key = cacheKey;
        } else {
            key = channel.getChannelId();
        }

        // A cached count is reused while younger than 216000 ms: stored at 1000 and read at 150000
        // it is returned, while read at 217000 it is fetched again. Mode 4 always fetches.
        if (!timestampCache.containsKey(key) || time - timestampCache.get(key) >= 216000 || mode == 4) {
            // Must run before the rating action so CountCallback caches the result under this key.
            countCallback.setKey(key);

            ChannelRatingGetAction action = new ChannelRatingGetAction(key, countCallback);
            DataManager.getInstance().execute(action);
        } else {
            finishWith(countCache.get(key));
        }
    }
}
