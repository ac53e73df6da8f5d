/*
 * Requests the list of failed auras from the phone server as a JSON array, queued under this
 * action's id at priority 4; FailedAurasCallback turns the reply into a list of world ids, and the
 * no-argument constructor runs it without a result callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.JsonArrayRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

public final class FailedAurasAction extends DataManagerAction<List<String>> {
    private final RequestCallback failedCallback = new FailedAurasCallback(this);

    public FailedAurasAction() {
        this(null);
    }

    public FailedAurasAction(ResultCallback<List<String>> callback) {
        super(callback);
    }

    @Override
    protected final void execute() {
        JsonArrayRequest request = new JsonArrayRequest(ServerType.PHONE, "/aura/getFailed");
        request.setListener(failedCallback);
        request.setPriority(4);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
