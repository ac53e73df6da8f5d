/*
 * Runs on the UI thread after MapPointsTask posts it and moves the map to that task's point. With
 * no auras it animates there at zoom 17; otherwise it centers and zooms to bounds from
 * AurasMapView.boundsAround.
 */
package com.rentatix.rentatix2.views;

import com.google.android.maps.GeoPoint;

final class MapCenterTask implements Runnable {

	final MapPointsTask task;

	MapCenterTask(MapPointsTask task) {
		this.task = task;
	}

	public final void run() {
		if (task.list == null || task.list.size() == 0) {
			// no overlays
			// just zoom to existing position
			task.mapView.controller.stopAnimation(false);
			task.mapView.controller.animateTo(task.point);
			task.mapView.controller.setZoom(17);
		} else {
			// Read as center latitude, center longitude, latitude span and longitude span, all in
			// microdegrees.
			final int[] zoomCoords =
					AurasMapView.boundsAround(task.point.getLatitudeE6(),
							task.point.getLongitudeE6(), task.list);
			task.mapView.controller.setCenter(new GeoPoint(zoomCoords[0], zoomCoords[1]));
			task.mapView.controller.zoomToSpan(zoomCoords[2], zoomCoords[3]);
		}
	}

}
