package com.rentatix.rentatix2.organizer;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.NearbyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public class LocationSearchActivity extends AurasMapActivity {
	
	boolean mapReady = false;
	ProgressBar mapProgressBar;
	/**
	 * Commands that arrive before the map is ready; runPendingActions runs them in the order they
	 * were queued.
	 */
	Queue<Runnable> pendingActions;
	/**
	 * A subtle line above the map saying where the user is; turned off once a search of the area
	 * shown answers.
	 */
	TextView subtleLocationText;
	/** The address populateAddress found for the user's location; null when none was found. */
	String address;
	

	/** {@inheritDoc} */
	@Override
	protected final int getMapViewId() {
		return R.id.rentatix_mapview;
	}
	/** {@inheritDoc} */
	@Override
	protected final int getLayoutId() {
		return R.layout.rentatix_map;
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DataManager.createOrRestore(getApplicationContext());
		pendingActions = new LinkedList<Runnable>();
		
		mapProgressBar = (ProgressBar) findViewById(R.id.rentatix_map_progress_bar);
		subtleLocationText = (TextView) findViewById(R.id.rentatix_map_location_text);

		// The map stays hidden after creation; code outside onCreate must make it visible.
		getMapView().setVisibility(View.GONE); 	
		getMapView().setup(new LocationSearchCallback(this));
		
	}
	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		DataManager.createOrRestore(getApplicationContext());
		getMapView().enableLocation();
	}
	@Override
	protected void onPause() {
		super.onPause();
		getMapView().disableLocation();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A search still in flight is cancelled so its handler is not called on a destroyed
		// activity.
		if (searchTask != null) {
			searchTask.cancel();
			searchTask = null;
		}
	}
	
	NearbyAurasAction searchTask= null;
	

	
	public final void showAurasAt(List<Aura> auras, GeoPoint location){
		getMapView().showAurasAt(auras, location);
		

	}
	
	
	/**
	 * Before mapReady is set, commands are queued rather than run; afterwards they run at once on
	 * the calling thread.
	 */
	public final void runWhenMapReady(Runnable mapCommand) {
		if (!mapReady) {
			pendingActions.add(mapCommand);
		}
		else {
			mapCommand.run();

		}
		
	}
	
	// starts a search for auras in the area the map currently shows
	void searchVisibleArea() {
		LatLong center = new LatLong(getMapView().getMapCenter());
		LocationSearchDataCallback handler = new LocationSearchDataCallback(this);
		// The map spans are given in microdegrees, and dividing by 1E06 turns them into degrees;
		// for example 2,500,000 becomes 2.5.
		searchTask = new NearbyAurasAction(center, getMapView().getLatitudeSpan() / 1E06,
				getMapView().getLongitudeSpan() / 1E06, handler);
		DataManager.getInstance().execute(searchTask);
	}
	
	/**
	 * Looks up the address of the user's location. The geocoder blocks, so this runs off the UI
	 * thread; LocationSearchResultsUpdate then shows the address in the subtle location text.
	 */
	void populateAddress() {
		GeoPoint location = getMapView().getMyLocation();
		try {
			List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(
					location.getLatitudeE6() / 1E6, location.getLongitudeE6() / 1E6, 1);
			address = found == null || found.isEmpty() ? null : found.get(0).getAddressLine(0);
		} catch (IOException e) {
			// no address: the subtle location text stays off
			address = null;
		}
	}

	void disableSubtleLocationText() {
		subtleLocationText.setVisibility(View.GONE);
	}

	void runPendingActions() {
		while (!pendingActions.isEmpty()) {
			// Each command is taken off the queue before it runs, so a command that queues another
			// still has it run in this loop.
			pendingActions.remove().run();
		}
	}


}
