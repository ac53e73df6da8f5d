package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.ChannelPrivacy;

final class SetChannelPrivacyTask implements Runnable {
	DatabaseManager manager;
	String channelId;
	ChannelPrivacy privacy;
	String revision;

	SetChannelPrivacyTask(DatabaseManager manager, String channelId, String revision, ChannelPrivacy privacy) {
		this.manager = manager;
		this.channelId = channelId;
		this.revision = revision;
		this.privacy = privacy;
	}

	/**
	 * The revision is passed before the privacy setting. Success is not reported, and failure goes
	 * to a null callback.
	 */
	public final void run() {
		try {
			manager.channelManager.updateChannel(channelId, revision, privacy);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
