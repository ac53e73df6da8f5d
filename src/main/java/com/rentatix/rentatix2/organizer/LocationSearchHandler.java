package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.NearbyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Handler class whose instance is attached to the content view; provides callbacks for doing
 * location search.
 */
public final class LocationSearchHandler implements SearchResultsCallbacks {

    /**
     * The view is the empty-state view hidden while a search runs.
     */
    public LocationSearchHandler(View view, EditText searchQueryEditText, ActivityGroup parent) {
        super();

        this.activityGroup = parent;
        this.view = view;
        this.searchField = searchQueryEditText;
    }

    ActivityGroup activityGroup;

    final View view;

    private final EditText searchField;

    /** {@inheritDoc} */
    @Override
    public final void startSearch() {
        // An empty query does nothing and leaves the views as they were.
        final String searchText = searchField.getText().toString();
        if (searchText.equals("")) {
            return;
        }

        // hide empty view while loading
        view.setVisibility(View.GONE);
        ((FindActivity) activityGroup).setProgressVisible(true);

        // Geocoding runs synchronously on this thread.
        final GeoPoint currentLocation = geocodeLocation(searchText);
        if (currentLocation == null) {
            // unable to determine searched location, repopulate empty view
            view.setVisibility(View.VISIBLE);
            ((FindActivity) activityGroup).setProgressVisible(false);
            return;
        }

        final LatLong location = new LatLong(currentLocation);

        // set up and execute the location search
        final LocationSearchCallback2 callback = new LocationSearchCallback2(this, currentLocation);
        // Searches a 0.09 by 0.09 span around the geocoded point; results come back through the
        // callback.
        final NearbyAurasAction locationSearchAction = new NearbyAurasAction(location,
                0.09, 0.09, callback);
        DataManager.getInstance().execute(locationSearchAction);

        return;
    }

    /**
     * The activity group must be set, otherwise this throws.
     */
    final LocationSearchActivity getLocationSearchActivity() {
        return (LocationSearchActivity) activityGroup.getLocalActivityManager().getActivity(
                "bylocationactivity");
    }

    private GeoPoint geocodeLocation(String searchText) {

        // geocode the location
        GeoPoint currentLocation = null;
        try {
            final Geocoder geocoder = new Geocoder(SimpleTabGroup.getTabGroupContext(activityGroup),
                    Locale.getDefault());
            // Only the best single match is asked for.
            final List<Address> locations = geocoder.getFromLocationName(searchText, 1);
            if (locations.size() == 0) {
                // reject search string if geocoder fails to find a location
                currentLocation = null;
            } else {
                final Address geocodedLocation = locations.get(0);
                if (geocodedLocation.hasLatitude() && geocodedLocation.hasLongitude()) {
                    currentLocation = (new LatLong(geocodedLocation.getLatitude(),
                            geocodedLocation.getLongitude())).toGeoPoint();
                } else {
                    // reject search string if the geocoded address has no coordinates
                    currentLocation = null;
                }
            }
        } catch (IOException e) {
            // reject search string if geocoder fails
            currentLocation = null;
        }

        return currentLocation;
    }

    /**
     * Unsets activity group reference which is no longer valid
     */
    @Override
    public final void clearResults() {
        // Must run before the group is dropped, since the lookup goes through the group.
        getLocationSearchActivity().getMapView().disableLocation();
        activityGroup = null;
    }

    /**
     * @throws NullPointerException
     *             if activityGroup is null
     */
    @Override
    public final void setActivity(ActivityGroup tabActivity) {
        // The group must be set before the controller can be found and started.
        activityGroup = tabActivity;
        getLocationSearchActivity().getMapView().enableLocation();
    }

    /** {@inheritDoc} */
    @Override
    public final void updateEmptyState() {
    }
}
