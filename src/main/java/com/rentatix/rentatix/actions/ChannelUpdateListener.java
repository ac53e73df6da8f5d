/*
 * Takes the AuraInfo returned by a request, records its channel on the move action and saves the
 * aura details through the repository. The action's updateCallback receives the save's result, and
 * failures fail the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ChannelUpdateListener implements RequestCallback {
    final AuraMoveAction action;

    ChannelUpdateListener(AuraMoveAction action) {
        this.action = action;
    }

    @Override
    public final void onFailure(int messageId) {
        this.action.failWithResource(messageId);
    }

    @Override
    public final void onSuccess(Object result) {
        AuraInfo auraInfo = (AuraInfo) result;
        // ChannelRetryListener reads targetChannelId when it reloads the channel, so the value is
        // stored before the save starts.
        this.action.targetChannelId = auraInfo.channelId;
        this.action.dataManager.getRepository().saveAuraDetails(auraInfo.id, auraInfo.rev, auraInfo.channelId, true, this.action.updateCallback);
    }
}
