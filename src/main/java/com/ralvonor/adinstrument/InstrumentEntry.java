/*
 * One event record passed between ADInstrument, the database and uploads; getAsDictionary flattens
 * it into string values keyed by field name.
 */
package com.ralvonor.adinstrument;

import java.util.HashMap;

public class InstrumentEntry {

    long utime;
    /**
     * -1 marks an entry that was not read from the database; loaded rows carry their _id here.
     */
    long dbIndex = -1;
    String actionTag;
    /**
     * Duration in whole seconds; it stays 0 for plain tags and is set by stopTimer.
     */
    long dtime = 0;
    double longitude;
    double latitude;
    String extra;
    String postalCode;
    String isoCountryCode;
    String subAdminArea;
    String adminArea;
    String addr1;
    String addr2;
    String locality;
    String subLocality;
    String region;
    Boolean validGPS, validLocation;

    InstrumentEntry() {

    }

    /**
     * Numbers become decimal strings, e.g. dtime 3 gives "3", and the two flags become "1" or "0";
     * text fields go in as they are, possibly null.
     */
    public HashMap<String, String> getAsDictionary() {
        HashMap<String, String> rval = new HashMap<String, String>();
        rval.put("utime", ""+utime);
        rval.put("dtime", ""+dtime);
        rval.put("actionTag", actionTag);
        rval.put("latitude", ""+latitude);
        rval.put("longitude", ""+longitude);
        rval.put("extra", extra);
        rval.put("dbIndex", ""+dbIndex);
        rval.put("isoCountryCode", isoCountryCode);
        rval.put("postalCode", postalCode);
        rval.put("adminArea", adminArea);
        rval.put("subAdminArea", subAdminArea);
        rval.put("addr1", addr1);
        rval.put("addr2", addr2);
        rval.put("locality", locality);
        rval.put("subLocality", subLocality);
        rval.put("region", region);
        rval.put("validGPS", ""+(validGPS?1:0));
        rval.put("validLocation", ""+(validLocation?1:0));
        return rval;
    }
}
