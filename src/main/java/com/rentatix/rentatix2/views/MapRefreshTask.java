/*
 * Calls AurasMapView.markInitialZoomDone for the view, then reports onUpdateFinish to the
 * listener, in that order.
 */
package com.rentatix.rentatix2.views;

final class MapRefreshTask implements Runnable {

	final AurasMapView mapView;
	final MapListener listener;

	MapRefreshTask(AurasMapView view, MapListener listener) {
		mapView = view;
		this.listener = listener;
	}

	public final void run() {
		AurasMapView.markInitialZoomDone(mapView);

		listener.onUpdateFinish();
	}

}
