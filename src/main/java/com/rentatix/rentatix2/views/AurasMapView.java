/*
 * Google Maps MapView that shows auras as pins and asks for nearby auras after the user drags the
 * map. setup creates the pin and my-location overlays, starts location updates and calls the
 * listener's onUpdateStart. It then registers a MapRefreshTask for the first location fix and
 * posts a MapIdleTask 5 seconds later. Aura lists reach the pin overlay through setAuras,
 * updateAuras or showAurasAt; while paused, updateAuras keeps only its latest task for
 * runPendingUpdate. computeBounds turns a list into a centre and span in microdegrees.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.NearbyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.organizer.AuraMapOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

public class AurasMapView extends MapView {
    final Context context;
    MapController controller;
    private MyLocationOverlay locationOverlay;
    private AuraMapOverlay pinOverlay;
    private Drawable pinDrawable;
    private Handler handler;
    private TimerTask pendingTimer;
    private Runnable pendingRunnable;
    private NearbyAurasAction moveAction;
    private GeoPoint lastCenter;
    private boolean paused = false;
    private boolean dragging = false;
    boolean initialZoomDone = false;

    /**
     * Bounds of the list together with the given point, which seeds all four extremes.
     */
    static int[] boundsAround(int lat, int lon, List list) {
        return computeBounds(lat, lat, lon, lon, list);
    }

    /**
     * Marks the initial zoom as done; always returns true.
     */
    static boolean markInitialZoomDone(AurasMapView view) {
        view.initialZoomDone = true;
        return true;
    }

    /**
     * Seeds the maxima with the lowest and the minima with the highest possible microdegree
     * values, so the first aura replaces them; an empty list gives negative spans and a 0,0
     * centre.
     */
    static int[] boundsOf(List list) {
        return computeBounds(-90000000, 90000000, -180000000, 180000000, list);
    }

    public AurasMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AurasMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setup(MapListener listener) {
        this.controller = getController();
        this.controller.setZoom(16);
        setBuiltInZoomControls(true);
        setClickable(true);
        setSatellite(false);
        setEnabled(true);
        this.pinDrawable = getResources().getDrawable(R.drawable.rentatix_pindrop_follow);
        // Bounds are set to the drawable's intrinsic size with its top-left corner at the origin.
        this.pinDrawable.setBounds(0, 0, this.pinDrawable.getIntrinsicWidth(), this.pinDrawable.getIntrinsicHeight());
        this.pinOverlay = new AuraMapOverlay(this.pinDrawable, this.context.getApplicationContext(), this);
        this.locationOverlay = new MyLocationOverlay(this.context.getApplicationContext(), this);
        // Overlays draw in list order, so pins are drawn above the my-location marker.
        getOverlays().add(this.locationOverlay);
        getOverlays().add(this.pinOverlay);
        // enableLocation checks locationOverlay, so it has to come after the overlay is created;
        // called earlier it would do nothing.
        enableLocation();
        this.handler = new Handler();
        this.pendingTimer = new MapIdleTask(this, listener);
        listener.onUpdateStart();
        this.locationOverlay.runOnFirstFix(new MapRefreshTask(this, listener));
        this.handler.removeCallbacks(this.pendingTimer);
        // Posts the idle task for 5000 ms after setup; the first-fix task above is registered
        // separately.
        this.handler.postDelayed(this.pendingTimer, 5000);
    }

    public final void pause() {
        // Only sets the flag; updates that arrive while paused are held for runPendingUpdate, and
        // drags stop querying.
        this.paused = true;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void enableLocation() {
        if (this.locationOverlay != null) {
            this.locationOverlay.enableMyLocation();
        }
    }

    public final void disableLocation() {
        // Cancels any nearby-auras query started by a drag before stopping location updates.
        if (this.moveAction != null) {
            this.moveAction.cancel();
            this.moveAction = null;
        }
        if (this.locationOverlay != null) {
            this.locationOverlay.disableMyLocation();
        }
    }

    public final void release() {
        // Afterwards setAuras, updateAuras, showAurasAt and clearOverlay skip their work, and
        // enableLocation does nothing.
        this.locationOverlay = null;
        this.pinOverlay = null;
    }

    /**
     * Adds pins and redraws without running a MapOverlayTask.
     */
    public final void setAuras(List<Aura> auras) {
        if (this.pinOverlay != null) {
            this.pinOverlay.addAuras(auras);
            invalidate();
        }
    }

    public final void redraw() {
        invalidate();
    }

    public final void updateAuras(List<Aura> auras) {
        if (this.pinOverlay != null) {
            this.pinOverlay.addAuras(auras);
            if (!this.paused) {
                buildUpdateRunnable(auras).run();
            } else {
                // While paused, only the latest task is kept; an earlier pending one is
                // overwritten.
                this.pendingRunnable = buildUpdateRunnable(auras);
            }
            invalidate();
        }
    }

    public final void showAurasAt(List<Aura> auras, GeoPoint center) {
        if (this.pinOverlay != null) {
            this.pinOverlay.addAuras(auras);
            // Runs the points task at once, even while paused.
            new MapPointsTask(this, auras, center).run();
            invalidate();
        }
    }

    public final void clearOverlay() {
        if (this.pinOverlay != null) {
            this.pinOverlay.refresh();
        }
    }

    /**
     * Removes every aura without a location from the given list, so the caller's list changes in
     * place. It returns {centre latitude, centre longitude, latitude span, longitude span} in
     * microdegrees.
     */
    static int[] computeBounds(int maxLat, int minLat, int maxLon, int minLon, List<Aura> auras) {
        Iterator<Aura> it = auras.iterator();
        while (it.hasNext()) {
            if (it.next().getLocation() == null) {
                it.remove();
            }
        }
        int cenLatTemp = 0;
        int cenLonTemp = 0;
        for (Aura aura : auras) {
            int locLat = aura.getLocation().toGeoPoint().getLatitudeE6();
            int locLon = aura.getLocation().toGeoPoint().getLongitudeE6();
            // Each coordinate is divided by the count before summing, so the centre truncates per
            // aura: latitudes 10000001 and 10000003 give 5000000 + 5000001 = 10000001.
            cenLatTemp += locLat / auras.size();
            cenLonTemp += locLon / auras.size();
            if (locLat > maxLat) {
               maxLat = locLat;
            }
            if (locLat < minLat) {
               minLat = locLat;
            }
            if (locLon > maxLon) {
               maxLon = locLon;
            }
            if (locLon < minLon) {
               minLon = locLon;
            }
        }
        return new int[]{cenLatTemp, cenLonTemp, maxLat - minLat, maxLon - minLon};
    }

    private Runnable buildUpdateRunnable(List<Aura> auras) {
        return new MapOverlayTask(this, auras);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from intercepting the gesture so drags pan the map; this is
                // released on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                this.dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                // While paused, the dragging flag is left set and no query is made.
                if (this.dragging && !this.paused) {
                    this.dragging = false;
                    // Only query again once the map center has moved far enough
                    if (this.lastCenter != null) {
                        GeoPoint lastCenter = this.lastCenter;
                        GeoPoint mapCenter = getMapCenter();
                        int latDelta = Math.abs(lastCenter.getLatitudeE6() - mapCenter.getLatitudeE6());
                        // The threshold is on the sum of absolute latitude and longitude change in
                        // degrees: moving 0.0006 and 0.0005 gives 0.0011, which queries again.
                        // Smaller moves break out without updating lastCenter, so they add up
                        // across drags.
                        if (!((Math.abs(lastCenter.getLongitudeE6() - mapCenter.getLongitudeE6()) + latDelta) / 1E6 > 0.001)) {
                            break;
                        }
                    }
                    LatLong latLong = new LatLong(getMapCenter());
                    AurasDataListener listener = new AurasDataListener(this);
                    // Spans are converted from microdegrees to degrees for the query; the action
                    // is kept so disableLocation can cancel it.
                    this.moveAction = new NearbyAurasAction(latLong, ((double) getLatitudeSpan()) / 1E6, ((double) getLongitudeSpan()) / 1E6, listener);
                    DataManager.getInstance().execute(this.moveAction);
                    // Recorded after the query starts, as the reference point for the next
                    // threshold check.
                    this.lastCenter = getMapCenter();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public final GeoPoint getMyLocation() {
        return this.locationOverlay.getMyLocation();
    }

    public final void runPendingUpdate() {
        // Runs and drops any update held while paused; it does not clear the paused flag.
        if (this.pendingRunnable != null) {
            this.pendingRunnable.run();
        }
        this.pendingRunnable = null;
    }

}
