/*
 * Asks the phone server for the help page through a redirect request at priority 1 and returns its
 * result as the action's string via ActionCallback; the no-argument constructor runs it without a
 * result callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RedirectRequest;
import com.rentatix.rentatix.data.ServerType;

public final class HelpAction extends DataManagerAction<String> {
    public HelpAction() {
        this(null);
    }

    public HelpAction(ResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected final void execute() {
        RedirectRequest request = new RedirectRequest(ServerType.PHONE, "/phone/help");
        request.setListener(new ActionCallback(this));
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
