/*
 * Asks the repository for the ids of viewed auras, expected as a list of strings, and hands the
 * result to a fresh ActionCallback built around this action.
 */
package com.rentatix.rentatix.actions;

import java.util.List;

public final class AuraNamesAction extends DataManagerAction<List<String>> {

    public AuraNamesAction() {
        this(null);
    }

    public AuraNamesAction(ResultCallback<List<String>> callback)
    {
        super(callback);
    }

    @Override
    protected final void execute() {
        ActionCallback actionCallback = new ActionCallback(this);
        dataManager.getRepository().fetchViewedAuraIds(actionCallback);
    }
}
