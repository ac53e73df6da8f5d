/*
 * Receives the result of a data manager action, treats it as a list of auras and passes any
 * non-empty list to the map view; errors are ignored.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

import java.util.List;

final class AurasDataListener implements ResultCallback {

	final AurasMapView mapView;

	AurasDataListener(AurasMapView view) {
		mapView = view;
	}

	@Override
	public void onSuccess(final DataManagerAction action, Object result) {
		// The result must be a non-null List of Aura, since size() is called on it directly.
		@SuppressWarnings("unchecked")
		List<Aura> auras = (List<Aura>) result;
		// An empty list keeps the auras already shown on the map.
		if (auras.size() == 0) {
			// no auras
			return;
		}
		// new auras displayed
		mapView.setAuras(auras);
	}

	@Override
	public void onError(DataManagerAction action, StringResourceMessage srm) {
		// nothing to display
	}

}
