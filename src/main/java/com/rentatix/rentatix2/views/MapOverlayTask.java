/*
 * Checks a list of auras and, when it holds at least one, posts a MapZoomTask to the UI thread of
 * the activity owning the map view.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;

import com.rentatix.rentatix.Aura;

import java.util.List;

final class MapOverlayTask implements Runnable {

	final AurasMapView mapView;
	final List<Aura> list;

	MapOverlayTask(AurasMapView view, List<Aura> list) {
		mapView = view;
		this.list = list;
	}

	public final void run() {
		// A null or empty list leaves the map untouched.
		if (list == null || list.size() == 0) {
			return;
		}

		// Apply the map changes on the UI thread.
		MapZoomTask mapZoomTask = new MapZoomTask(this);
		((Activity) mapView.context).runOnUiThread(mapZoomTask);
	}

}
