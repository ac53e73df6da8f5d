package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Hides the progress bar, shows the map and re-enables the instructions and GPS button after a map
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
		callback.activity.progressBar2.setVisibility(View.GONE);
		callback.activity.getMapView().setVisibility(View.VISIBLE);
		
		callback.activity.showInstructions();
		callback.activity.enableGPSButton();
	}
}
