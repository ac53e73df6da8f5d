package com.ralvonor.adinstrument;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * Process-wide singleton that stamps each recorded event with the last known position and time and
 * stores it in the local event database.
 */
public class ADInstrument {
    /** Conventional class name string */
    public final static String CNAME = "ADIMain1A";
    /** Singleton instance of ADINstrument */
    private static ADInstrument mInstance = null;
    /** Default instrumentation URL used when no other URL is supplied */
    final static String DEFAULT_INSTRUMENT_URL = "http://www.instrument-stats.example/instruments/";

    /** The application Context we run in */
    Context myContext;
    /** Detector for network reachability */
    ADReachability reach;
    /** Toggle on or off GPS tracking */
    Boolean trackGPS;
    /** Longitude information; only valid if validGPS is true */
    double longitude;
    /** Latitude information; only valid if validGPS is true */
    double latitude;
    /** GPS data valid or not */
    Boolean validGPS;
    /** Location data valid or not */
    Boolean validLocation;
    /** Instance of the My Location Listener; see private class below */
    MyLocationListener myLocListener;
    /** The URL we send data to */
    public static String baseURL;
    /** Set up a minimum amount of time between position updates */
    // Needs more care and attention :-)
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 100; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 100; // in Milliseconds
    protected LocationManager locationManager;
    /** Got position? body? */
    Address placemark;
    /** Database used to collect/handle individual events */
    InstrumentDatabase idb;
    /** Hashtable used to store (start)timers */
    HashMap<String, Long> timersDict;

    /**
     * Private so that only createInstance and getInstance build it; the first construction on an
     * empty database records one INSTALL entry.
     */
    private ADInstrument(Context c, String baseURL) throws URISyntaxException {
        myContext = c;
        trackGPS = false;
        longitude = 0;
        latitude = 0;
        myLocListener = new MyLocationListener();

        // baseURL is static, so this assignment is visible to every caller of
        // ADInstrument.baseURL.
        this.baseURL = baseURL;
        idb = new InstrumentDatabase(c, baseURL);
        timersDict = new HashMap<String, Long>(); // may be problem if scheduled task's lifetime extends beyond lifetime of ADI.

        // Uploaded rows are deleted, so a stored flag makes sure INSTALL is recorded only once.
        SharedPreferences prefs = c.getSharedPreferences(CNAME, Context.MODE_PRIVATE);
        if ( ! prefs.getBoolean("installRecorded", false) ) {
            if ( idb.getNumEntries() == 0 ) {
                // Empty database: record the install.
                recordTag("INSTALL");
            }
            prefs.edit().putBoolean("installRecorded", true).commit();
        }
    }

    /**
     * Only the first call uses c and baseURL; later calls return the existing instance and skip
     * the trailing-slash check.
     */
    public static ADInstrument createInstance(Context c, String baseURL) throws URISyntaxException {

        if ( mInstance == null ) {
            // check arguments
            if ( ! baseURL.endsWith("/")) {
                // A base URL without a trailing slash is rejected before any instance is built, so
                // mInstance stays null.
                throw new URISyntaxException(baseURL, "URL must end in slash!");
            }
            mInstance = new ADInstrument(c, baseURL);
        }
        return mInstance;
    }

    public static ADInstrument getInstance(Context c) {

        if ( mInstance==null ) {
            // we haven't been called; create instance with default URL.
            try {
                // Falls back to DEFAULT_INSTRUMENT_URL; if construction throws, mInstance stays
                // null and null is returned.
                mInstance = new ADInstrument(c, DEFAULT_INSTRUMENT_URL);
            } catch (URISyntaxException e) {
                Log.e(CNAME, "Default instrument URL is fucked up: "+DEFAULT_INSTRUMENT_URL);
                e.printStackTrace();
            }
        }
        return mInstance;
    }

    /**
     * Specify if GPS tracking should be enabled or disabled.
     * @param useGPS If target GPS tracking state is ON
     */
    public void setGPS(Boolean useGPS) {

        // Only a change of state touches the LocationManager, so repeated calls with the same
        // value never register the listener twice.
        if ( useGPS && !trackGPS ) {
            locationManager = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
            // Updates come at most every 100 ms and only after 100 m of movement.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
                    myLocListener);
            trackGPS = true;
        } else if ( ! useGPS && trackGPS ) {
            locationManager = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(myLocListener);
            trackGPS = false;
        }
    }

    public void recordTag(String tag) {
        recordTag(tag, "");
    }

    public void recordTag(String tag, String extra) {
        InstrumentEntry ie = new InstrumentEntry();
        ie.actionTag = tag;
        ie.extra = extra;
        insertEntry(ie);
    }

    /**
     * Starting a tag that is already running overwrites its start time, so only the latest start
     * is measured.
     */
    public void startTimer(String tag) {
        timersDict.put(tag, getUtime());
    }

    public void stopTimer(String tag) {
        stopTimer(tag, "");
    }

    public void stopTimer(String tag, String extra) {
        if (timersDict.containsKey(tag)) {
            // Times are whole seconds, so a timer stopped within the same second gives dtime 0;
            // e.g. start at 1000.9 s and stop at 1001.1 s gives 1001 - 1000 = 1.
            long deltaT = getUtime() - timersDict.get(tag);

            // Removed before recording, so a second stop for the same tag records nothing.
            timersDict.remove(tag);
            Log.i("ADInstrument", "Stooped timer:[" + tag + "] with dtime: " + deltaT);
            InstrumentEntry ie = new InstrumentEntry();
            ie.actionTag = tag;
            ie.extra = extra;
            ie.dtime = deltaT;
            insertEntry(ie);
        } else {
            // Trying to stop a timer that hasn't been started; nothing is recorded.
        }
    }

    /**
     * Every entry passes through here, so position, validity flags and utime are read at storage
     * time, not at tag or timer start.
     */
    private void insertEntry(InstrumentEntry ie) {
        // position and time only set here so they have correct value at entry storage time.
        ie.latitude = latitude;
        ie.longitude = longitude;
        ie.utime = getUtime();
        // set the Location / GPS / Placemark data, if available.
        if (placemark != null) {
            ie.postalCode = placemark.getPostalCode();
            ie.locality = placemark.getLocality();
            ie.subLocality = placemark.getSubLocality();
            ie.adminArea = placemark.getAdminArea();
            ie.subAdminArea = placemark.getSubAdminArea();
            ie.isoCountryCode = placemark.getCountryCode();
            ie.addr1 = placemark.getAddressLine(0);
            ie.addr2 = "empty";
        }
        // validLocation and validGPS stay null until set; InstrumentEntry.getAsDictionary unboxes
        // them, so they need a value before an entry reaches it.
        ie.validLocation = validLocation;
        ie.validGPS = validGPS;
        // Store it.
        idb.insert(ie);
    }

    /**
     * @return current time in seconds since the epoch
     */
    private long getUtime() {
        // Integer division truncates to whole seconds; e.g. 1700000000999 ms becomes 1700000000.
        return System.currentTimeMillis()/1000; // about the finest granularity we'll need.
    }

    public void testMarkUploaded(int index) {
        idb.markAsUploaded(index);
    }

    public int testCheckWaterLevel() {
        return idb.checkWaterLevel();
    }

    public String getLast20AsHTML() {
        return idb.getLast20AsHTML();
    }

    /**
     * Listener handling GPS events for ADInstrument
     */
    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Runs on location updates and overwrites the coordinates that later entries use.
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            validGPS = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            // After the provider is turned off, later entries carry 0,0 with both validity flags
            // false.
            longitude = 0;
            latitude = 0;
            validLocation = validGPS = false;
        }

        @Override
        public void onProviderEnabled(String provider) {

        }
    }
}
