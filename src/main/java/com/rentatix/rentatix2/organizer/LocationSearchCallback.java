/*
 * Map listener for LocationSearchActivity. After an update it looks up the address and posts
 * LocationSearchResultsUpdate. When idle it posts LocationSearchEmptyUpdate. Both run through
 * runOnUiThread, so their view changes happen on the UI thread.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.views.MapListener;

final class LocationSearchCallback implements MapListener {
	
	final LocationSearchActivity activity;
	LocationSearchCallback(LocationSearchActivity a)
	{
		activity=a;
	}
	
	@Override
	public final void onUpdateStart()
	{
		
	}
	
	@Override
	public final void onUpdateFinish()
	{
		// Runs on the calling thread before the posted update reads activity.address.
		activity.populateAddress();
		activity.runOnUiThread(new LocationSearchResultsUpdate(this));
	}

	@Override
	public final void onIdle()
	{
		activity.runOnUiThread(new LocationSearchEmptyUpdate(this));
	}
}
