package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.views.AurasMapView;
import com.google.android.maps.MapActivity;

/**
 * An activity that hosts an AurasMapView.
 */
public class AurasMapActivity extends MapActivity {

  private AurasMapView mapView;

  private ProgressBar progressBar;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Init runs before the layout is inflated so that views created from it can use DataManager.
    DataManager.createOrRestore(getApplicationContext());
    setContentView(getLayoutId());

    mapView = (AurasMapView) findViewById(getMapViewId());
    progressBar = (ProgressBar) findViewById(R.id.rentatix_map_progress_bar);
  }

  /**
   * Return the layout ID for the layout containing this activity's map view. The layout needs to
   * include an AurasMapView with the id returned by getMapViewId.
   */

  protected int getLayoutId() {
    return R.layout.rentatix_map;
  }

  /**
   * Return the id of the mapView.
   */

  protected int getMapViewId() {
    return R.id.rentatix_mapview;
  }

  /**
   * Return the hosted map view.
   */

  public final AurasMapView getMapView() {
    return mapView;
  }

  /**
   * No route is displayed on the map.
   */

  protected boolean isRouteDisplayed() {
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Init runs again on resume so DataManager is ready even if its state was lost while paused.
    DataManager.createOrRestore(getApplicationContext());

    // Location updates run only between onResume and onPause.
    mapView.enableLocation();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.disableLocation();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mapView.release();
  }

  public final ProgressBar getProgressBar() {
    return progressBar;
  }
}
