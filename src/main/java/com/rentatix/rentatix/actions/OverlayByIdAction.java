/*
 * Fetches one overlay by id from the augmentation endpoint at a caller-chosen priority. The JSON
 * mapper maps the response straight into an Overlay, which is delivered through a new
 * ActionCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.data.ServerType;

public final class OverlayByIdAction extends
        DataManagerAction<Overlay> {
    private final String id;
    private final int priority;

    public OverlayByIdAction(String id, int priority, ResultCallback<Overlay> callback) {
        super(callback);
        this.id = id;
        this.priority = priority;
    }

    @Override
    protected final void execute() {
        MappedRequest request = new MappedRequest(
                ServerType.PHONE, "/augmentation/get", false, dataManager.getJsonMapper(),
                com.rentatix.rentatix.addaura.Overlay.class);

        request.addHeader("id", id);
        // A new callback per execute, so each run reports through its own instance.
        ActionCallback actionCallback = new ActionCallback(this);
        request.setListener(actionCallback);
        request.setPriority(priority);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
