/*
 * Records one usage event: its type, JSON data string, time in whole seconds, user, location and
 * repeat count. It moves the event between the usages table and a JSON object. New events start
 * with a repeat count of 1 and no event id, and getContentValuesWithId and toJson read eventId as
 * it stands, so setEventId has to come first if the id is to be stored or output. Events read
 * through the Cursor constructor take every field from the row. Subclasses can override
 * getEventClass to fill the eventClass column.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageEvent implements Databaseable {

    //=========================================================================================================

    public static final List<String> columnNames =
            Collections.unmodifiableList(Arrays.asList("eventType", "eventData", "eventId", "eventTime",
                    "userName", "userId", "latitude", "longitude", "eventClass", "repeatCount"));

    /**
     * The SDK version with a fixed suffix appended; for example, a version of 2.3 gives
     * 2.3.1090803.17. toJson reports it under version.
     */
    public static final String appVersion = RentatixConfig.sdkVersion + ".1090803.17";

    private static final Logger logger = new Logger("Usages");

    //=========================================================================================================

    private final int type;

    private final String data;

    /**
     * Seconds since the epoch held as a double; for events built by the first constructor it is
     * always a whole number.
     */
    private final double timestamp;

    private final String userName;

    private final String userId;

    /**
     * Left at 0.0 when the constructor gets no LatLong, and stored and sent as 0.0 in that case.
     */
    private double latitude;

    private double longitude;

    private int repeatCount;

    /**
     * Null for new events until setEventId is called; taken from the eventId column for loaded
     * ones.
     */
    private String eventId;

    //=========================================================================================================

    public UsageEvent(final int eventType, final String eventData, final String userName, final String userID, final LatLong latLong) {
        this.type = eventType;

        if (eventData == null) {
            // A null payload becomes an empty JSON object string, so toJson can parse data back
            // into an object for events built here.
            data = new JSONObject().toString();
        } else {
            data = eventData;
        }

        // Integer division drops the milliseconds, so 12345678 ms gives 12345 s and then 12345.0.
        timestamp = Long.valueOf(Calendar.getInstance().getTimeInMillis() / 1000).doubleValue();

        this.userName = userName;
        this.userId = userID;

        if (latLong != null) {
            latitude = latLong.getLatitude();
            longitude = latLong.getLongitude();
        }

        repeatCount = 1; // This is the first time we've seen this event
    }

    public UsageEvent(final Cursor cursor) {
        // Reads every field by column name, so the row must hold the nine columns used here;
        // eventClass is written but not read back.
        eventId = cursor.getString(cursor.getColumnIndex("eventId"));
        type = cursor.getInt(cursor.getColumnIndex("eventType"));
        timestamp = cursor.getDouble(cursor.getColumnIndex("eventTime"));
        data = cursor.getString(cursor.getColumnIndex("eventData"));
        userName = cursor.getString(cursor.getColumnIndex("userName"));
        userId = cursor.getString(cursor.getColumnIndex("userId"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        repeatCount = cursor.getInt(cursor.getColumnIndex("repeatCount"));
    }

    //=========================================================================================================

    public final int getType() {
        return type;
    }

    public final String getEventId() {
        return eventId;
    }

    public final void setEventId(final String eventId) {
        this.eventId = eventId;
    }

    //=========================================================================================================

    @Override
    public final String getTableName() {
        return "usages";
    }

    @Override
    public final ContentValues getContentValuesWithId() {
        // Starts from getContentValues and then adds eventId, so the two methods cannot drift
        // apart on the other columns.
        final ContentValues values = this.getContentValues();
        values.put("eventId", eventId);

        return values;
    }

    @Override
    public final ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("eventType", type);
        values.put("eventData", data);
        values.put("eventTime", timestamp);
        values.put("userName", userName);
        values.put("userId", userId);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        // Taken from the overridable getEventClass, so a subclass sets this column without
        // changing this method.
        values.put("eventClass", getEventClass());
        values.put("repeatCount", repeatCount);

        return values;
    }

    @Override
    public final String getIdColumn() {
        return "eventId";
    }

    @Override
    public final String getId() {
        return eventId;
    }

    //=========================================================================================================

    public final JSONObject toJson() {
        final JSONObject result = new JSONObject();

        try {
            // Parsing comes first, so a data string that is not a JSON object throws before
            // anything is put, and an empty object is returned.
            final JSONObject eventDataJson = new JSONObject(data);

            result.put("eventId", eventId);
            result.put("timestamp", timestamp);
            result.put("eventData", eventDataJson);
            // Type, latitude, longitude and repeat count are sent as strings, while timestamp
            // stays a number.
            result.put("eventType", Integer.toString(type));
            result.put("userName", userName);
            result.put("userId", userId);
            result.put("latitude", Double.toString(latitude));
            result.put("longitude", Double.toString(longitude));
            result.put("version", appVersion);

            // Added only once an event has been counted more than once; for example, 3 gives "3",
            // while 1 leaves the key out.
            if (repeatCount > 1) {
                result.put("repeatCount", Integer.toString(repeatCount));
            }
        } catch (JSONException e) {
            // The object built so far is returned as it is.
        }

        return result;
    }

    /**
     * Base events use class 0, and a subclass returns its own value.
     */
    protected int getEventClass() {
        return 0;
    }

    //=========================================================================================================

    public final void setRepeatCount(final int repeatCount) {
        this.repeatCount = repeatCount;
    }

}
