package com.rentatix.rentatix2.views;

import java.util.TimerTask;

/**
 * Timer task that reports idle only until the map's initial zoom is done.
 */
final class MapIdleTask extends TimerTask {

	final AurasMapView mapView;
	final MapListener listener;

	MapIdleTask(AurasMapView view, MapListener listener) {
		mapView = view;
		this.listener = listener;
	}

	public final void run() {
		if (!mapView.initialZoomDone) {
			// report idle only while the initial zoom has not been done
			listener.onIdle();
		}
	}

}
