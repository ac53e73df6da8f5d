package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.ChannelPrivacy;

final class SetChannelPrivacyTask implements Runnable {
	DatabaseManager manager;
	String channelId;
	ChannelPrivacy privacy;
	String value;

	SetChannelPrivacyTask(DatabaseManager databasemanager, String s, String s1, ChannelPrivacy channelprivacy) {
		manager = databasemanager;
		channelId = s;
		value = s1;
		privacy = channelprivacy;
	}

	/**
	 * The value is passed before the privacy setting. Success is not reported, and failure goes to
	 * a null view.
	 */
	public final void run() {
		try {
			manager.channelManager.updateChannel(channelId, value, privacy);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
