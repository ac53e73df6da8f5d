/*
 * Stand-in for com.google.android.maps.MapActivity of the Google Maps v1 add-on (not available
 * outside the Google APIs system image): a plain Activity that hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
