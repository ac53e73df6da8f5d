/*
 * Gets a trigger thumbnail by id, trying the repository cache first. When nothing is cached,
 * ThumbnailLoadCallback downloads it at priority 2.
 */
package com.rentatix.rentatix.actions;

public final class ThumbnailAction extends DataManagerAction<byte[]> {
    final String id;
    final int priority;

    public ThumbnailAction(String id, ResultCallback<byte[]> callback) {
        super(callback);
        this.id = id;
        priority = 2;
    }

    @Override
    protected final void execute() {
        dataManager.getRepository().fetchTriggerThumbnail(id,
                new ThumbnailLoadCallback(this));
    }
}
