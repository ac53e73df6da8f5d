package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.data.ServerType;

/**
 * Fetches a single overlay by its id.
 */
public final class OverlayByIdAction extends
        DataManagerAction<Overlay> {
    private final String id;
    private final int retries;

    public OverlayByIdAction(String s, int retries, ResultCallback<Overlay> resultcallback) {
        super(resultcallback);
        id = s;
        this.retries = retries;
    }

    @Override
    protected final void execute() {
        MappedRequest mappedrequest = new MappedRequest(
                ServerType.PHONE, "/augmentation/get", false, dataManager.getJsonMapper(),
                com.rentatix.rentatix.addaura.Overlay.class);

        mappedrequest.addHeader("id", id);
        ActionCallback actioncallback = new ActionCallback(this);
        mappedrequest.setListener(actioncallback);
        // The retries value is passed straight through as the request priority.
        mappedrequest.setPriority(retries);
        dataManager.getSessionManager().enqueueRequest(actionId, mappedrequest);
    }
}
