package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.util.List;

/**
 * Loads the user's owned channels, either from the session data or from the server. It logs on
 * first when there is no user id.
 */
public class OwnedChannelsAction extends DataManagerAction<List<Channel>> {
    RequestCallback listCallback;

    /**
     * Set only by the byte-tag constructor. When set, the list comes from the server's
     * owned-channel listing.
     */
    boolean fromCache;

    final SessionManagerLogonEvents logonListener3 = new OnLogonListener(this);

    private final RequestCallback sessionCallback = new ChannelsCallback(this);

    public OwnedChannelsAction(ResultCallback<List<Channel>> callback) {
        super(callback);

        fromCache = false;
        listCallback = new ChannelsResultCallback(this);
    }

    public OwnedChannelsAction(ResultCallback<List<Channel>> callback, byte unused) {
        super(callback);

        fromCache = true;
        listCallback = new ChannelsResultCallback(this);
    }

    public OwnedChannelsAction() {
        this(null);
    }

    @Override
    protected final void onLogoff() {
        // With no user id, logon is started, and logonListener3 is expected to resume the load
        // after it.
        if (dataManager.l().getUserId() == null) {
            dataManager.l().addLogonListener(logonListener3);
            dataManager.l().autoLogon();
        } else if (fromCache) {
            loadOwnedPage();
        } else {
            loadFromSession();
        }
    }

    @Override
    protected long getLoginDelay() {
        return 60000;
    }

    final void loadFromSession() {
        dataManager.k().a(dataManager.l().getUserId(), true, true, sessionCallback);
    }

    protected final void loadOwnedPage() {
        MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/channels/listOwned",
                false,
                dataManager.s(),
                ChannelListResponse2.class);

        // Up to 100 channels per request, with documents and images.
        request.a("limit", 100);
        request.a("includeDocs", true);
        request.a("includeImages", true);

        request.a(listCallback);
        request.b(2);
        dataManager.l().enqueueRequest(actionId, request);
    }
}
