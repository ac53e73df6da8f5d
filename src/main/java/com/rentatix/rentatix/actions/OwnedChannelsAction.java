/*
 * Loads the current user's own channels. execute first needs a user id: without one it registers
 * resumeLoadListener and starts automatic logon, which OnLogonListener takes over. With an id,
 * fromServer picks either a single server listing handled by ChannelsResultCallback or a
 * repository load by user id handled by ChannelsCallback. Both results end in the action's List of
 * Channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.util.List;

public class OwnedChannelsAction extends DataManagerAction<List<Channel>> {
    /**
     * Listener of the server listing; both constructors set it to a ChannelsResultCallback.
     */
    RequestCallback listCallback;

    /**
     * True only with the byte-argument constructor, which sends execute to the server listing
     * instead of the repository.
     */
    boolean fromServer;

    final SessionManagerLogonEvents resumeLoadListener = new OnLogonListener(this);

    private final RequestCallback sessionCallback = new ChannelsCallback(this);

    public OwnedChannelsAction(ResultCallback<List<Channel>> callback) {
        super(callback);

        fromServer = false;
        listCallback = new ChannelsResultCallback(this);
    }

    public OwnedChannelsAction(ResultCallback<List<Channel>> callback, byte unused) {
        super(callback);

        fromServer = true;
        listCallback = new ChannelsResultCallback(this);
    }

    public OwnedChannelsAction() {
        this(null);
    }

    @Override
    protected final void execute() {
        // With no user id, logon is started, and resumeLoadListener is expected to resume the load
        // after it.
        if (dataManager.getSessionManager().getUserId() == null) {
            dataManager.getSessionManager().addLogonListener(resumeLoadListener);
            dataManager.getSessionManager().autoLogon();
        } else if (fromServer) {
            loadOwnedPage();
        } else {
            loadFromSession();
        }
    }

    @Override
    protected long getLoginDelay() {
        // Logon delay of 60000 ms for this action.
        return 60000;
    }

    final void loadFromSession() {
        // Needs a user id, which execute checks before calling this.
        dataManager.getRepository().loadChannels(dataManager.getSessionManager().getUserId(), true, true, sessionCallback);
    }

    protected final void loadOwnedPage() {
        MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/channels/listOwned",
                false,
                dataManager.getJsonMapper(),
                ChannelResultList.class);

        // One request of up to 100 owned channels with documents and images; no skip header is
        // sent, so only the first page is read.
        request.addHeader("limit", 100);
        request.addHeader("includeDocs", true);
        request.addHeader("includeImages", true);

        request.setListener(listCallback);
        request.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
