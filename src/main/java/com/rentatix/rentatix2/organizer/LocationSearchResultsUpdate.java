package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Hides the progress bar and shows the map after a map update.
 */
final class LocationSearchResultsUpdate implements Runnable {
	
	final LocationSearchCallback callback;
	LocationSearchResultsUpdate(LocationSearchCallback locationCallback){
		callback=locationCallback;
	}

	@Override
	public final void run()
	{
		callback.activity.progressBar2.setVisibility(View.GONE);
		callback.activity.getMapView().setVisibility(View.VISIBLE);
			// The map is ready now: commands queued until then (such as showing the location page) run.
			callback.activity.mapReady = true;
			callback.activity.runPendingActions();
	}
}
