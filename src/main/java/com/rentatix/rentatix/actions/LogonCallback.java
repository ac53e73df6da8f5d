/*
 * Handles a Boolean result for ActionAddAura: false starts an OwnedChannelsAction that reads from
 * the server with the owner's channelsCallback, while true increments the channel's aura count in
 * the repository and then calls add. Errors end the owner with their resource id.
 */
package com.rentatix.rentatix.actions;

final class LogonCallback implements ResultCallback {
    final ActionAddAura owner;

    LogonCallback(ActionAddAura owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(DataManagerAction action, Object result) {
        if (!(Boolean) result) {
            OwnedChannelsAction channelsAction = new OwnedChannelsAction(owner.channelsCallback, (byte) 0);
            owner.dataManager.execute(channelsAction);
        } else {
            owner.dataManager.getRepository().incrementChannelAuraCount(owner.channelId);
            owner.add();
        }
    }

    @Override
    public final void onError(DataManagerAction action, StringResourceMessage error) {
        owner.failWithResource(error.getResourceId());
    }
}
