package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Hides the progress bar and shows the map, with the address populateAddress found, after a map
 * update.
 */
final class LocationSearchResultsUpdate implements Runnable {
	
	final LocationSearchCallback callback;
	LocationSearchResultsUpdate(LocationSearchCallback locationCallback){
		callback=locationCallback;
	}

	@Override
	public final void run()
	{
		callback.activity.mapProgressBar.setVisibility(View.GONE);
		callback.activity.getMapView().setVisibility(View.VISIBLE);
		if (callback.activity.address != null) {
			callback.activity.subtleLocationText.setText(callback.activity.address);
			callback.activity.subtleLocationText.setVisibility(View.VISIBLE);
		}
			// The map is ready now: commands queued until then (such as showing the location page) run.
			callback.activity.mapReady = true;
			callback.activity.runPendingActions();
	}
}
