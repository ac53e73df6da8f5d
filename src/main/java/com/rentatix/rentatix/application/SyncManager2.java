/*
 * Process-wide holder for the channel list sync. start creates the single instance under a lock
 * and runs one ChannelListAction2. stop cancels any running actions and drops the instance, so the
 * next start begins afresh.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.ChannelListAction2;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.ThumbnailsAction;

import java.util.List;

public final class SyncManager2 {
	
	private static final Object lock = new Object();
	private static SyncManager2 instance = null;
	
	ChannelListAction2 dataSync = null;
	ThumbnailsAction actionSync = null;
	private final ResultCallback<List<String>> dataListener = new ActionResultListener(this);
	final ResultCallback<List<String>> triggerListener = new ListActionListener(this);
	
	public static void start() {
		synchronized(lock) {
			if(instance == null) {
				instance = new SyncManager2();
			}
		}
		
		SyncManager2 inst = instance;
		// dataSync is set once per instance, so repeated start calls do not run a second action
		// until stop clears the instance.
		if(inst.dataSync == null) {
			inst.dataSync = new ChannelListAction2(inst.dataListener);
			DataManager.getInstance().runAction(inst.dataSync);
		}
	}
	
	public static void stop() {
		if(instance != null) {
			SyncManager2 inst = instance;
			
			if(inst.dataSync != null) {
				inst.dataSync.cancel();
			}
			if(inst.actionSync != null) {
				inst.actionSync.cancel();
			}
			
			// Dropping the instance discards its dataSync and actionSync along with it.
			instance = null;
		}
	}
}
