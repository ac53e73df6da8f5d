package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Same UI restore as LocationSearchResultsUpdate, used when the map goes idle.
 */
final class LocationSearchEmptyUpdate implements Runnable {
	
	final LocationSearchCallback callback;
	LocationSearchEmptyUpdate(LocationSearchCallback locationCallback){
		callback=locationCallback;
	}

		@Override
		public final void run() {
			callback.activity.mapProgressBar.setVisibility(View.GONE);
			callback.activity.getMapView().setVisibility(View.VISIBLE);
			// The map is ready now: commands queued until then (such as showing the location page) run.
			callback.activity.mapReady = true;
			callback.activity.runPendingActions();
		}
}
