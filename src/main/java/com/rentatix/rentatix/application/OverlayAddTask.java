/*
 * Runnable that adds each overlay in a list to the data manager's tracker.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.List;

public final class OverlayAddTask implements Runnable {
	private final List<Overlay> overlays;

	public OverlayAddTask(List<Overlay> overlays) {
		this.overlays = overlays;
	}

	@Override
	public void run() {
		// The tracker is looked up when the task runs, not when it is built.
		TrackerInterface tracker = DataManager.getInstance().getTracker();
		for (Overlay overlay : overlays) {
			// Each listed overlay is added to the tracker.
			tracker.addOverlay(overlay);
		}
	}
}
