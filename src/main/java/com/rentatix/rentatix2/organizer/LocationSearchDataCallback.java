/*
 * Takes the auras returned by a location search and hands them to the activity's showAurasAt. The
 * subtle location text is hidden on success and on error. On error nothing else changes.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

import java.util.List;

/**
 * Callback for data returned from DataManagerAction for location search
 */
final class LocationSearchDataCallback implements ResultCallback {
	
	final LocationSearchActivity activity;
	LocationSearchDataCallback(final LocationSearchActivity a){
		activity=a;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(final DataManagerAction aAction, final Object aResult) {
		// Unchecked cast, so the action must return a List of Aura.
		final List<Aura> auras = (List<Aura>) aResult;

		activity.disableSubtleLocationText();
		// Auras are placed relative to the map's current center.
		activity.showAurasAt(auras, activity.getMapView().getMapCenter());
	}

	@Override
	public final void onError(final DataManagerAction aAction, final StringResourceMessage aMessage) {
		activity.disableSubtleLocationText();
	}
}
