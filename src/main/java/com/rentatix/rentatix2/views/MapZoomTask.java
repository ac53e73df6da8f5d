package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.Aura;
import com.google.android.maps.GeoPoint;

final class MapZoomTask implements Runnable {

	final MapOverlayTask task;

	MapZoomTask(MapOverlayTask task) {
		this.task = task;
	}

	/**
	 * A span around one point would be zero, so a single aura is centred at the fixed zoom level
	 * 17 instead.
	 */
	public final void run() {
		if (task.list.size() == 1) {
			// only 1 aura, so just zoom and center on that aura
			// instead of using span to zoom out
			task.mapView.controller.stopAnimation(false);
			task.mapView.controller.animateTo(task.list.get(0)
					.getLocation().toGeoPoint());
			task.mapView.controller.setZoom(17);
		} else {
			final int[] zoomCoords;
			zoomCoords =
					AurasMapView.boundsOf(task.list);
			task.mapView.controller.setCenter(new GeoPoint(zoomCoords[0], zoomCoords[1]));
			task.mapView.controller.zoomToSpan(zoomCoords[2], zoomCoords[3]);
		}
	}

}
