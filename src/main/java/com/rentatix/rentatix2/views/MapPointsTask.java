/*
 * Holds a map view, an aura list and a point, and when run posts a MapCenterTask reading these
 * fields to the UI thread; unlike MapOverlayTask, it posts even for a null or empty list.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;

import com.rentatix.rentatix.Aura;
import com.google.android.maps.GeoPoint;

import java.util.List;

final class MapPointsTask implements Runnable {

	final AurasMapView mapView;
	final List<Aura> list;
	final GeoPoint point;

	MapPointsTask(AurasMapView view, List<Aura> list, GeoPoint point) {
		mapView = view;
		this.list = list;
		this.point = point;
	}

	/**
	 * The map view's context must be an Activity, or the cast throws ClassCastException.
	 */
	public final void run() {
		// Apply the map changes on the UI thread.
		MapCenterTask mapCenterTask = new MapCenterTask(this);
		((Activity) mapView.context).runOnUiThread(mapCenterTask);
	}

}
