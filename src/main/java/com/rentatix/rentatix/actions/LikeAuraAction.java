/*
 * Likes an aura in two steps, starting with a priority-1 request to the aura like endpoint
 * carrying the aura id. On success, LikeAuraResponseCallback records the like in the local
 * repository and LikeAuraSuccessCallback finishes with the aura id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.DiscardRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

public final class LikeAuraAction extends DataManagerAction<String> {
    final String auraId;
    /**
     * Package-visible because the response callback passes it to the repository.
     */
    final RequestCallback likeCallback;
    private final RequestCallback requestCallback;

    public LikeAuraAction(String auraId, ResultCallback<String> callback) {
        super(callback);
        likeCallback = new LikeAuraSuccessCallback(this);
        requestCallback = new LikeAuraResponseCallback(this);
        this.auraId = auraId;
    }

    @Override
    protected final void execute() {
        DiscardRequest request = new DiscardRequest(
                ServerType.PHONE, "/aura/like");
        request.addHeader("id", auraId);
        request.setListener(requestCallback);
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
