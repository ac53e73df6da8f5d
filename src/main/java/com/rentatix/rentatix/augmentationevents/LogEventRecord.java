package com.rentatix.rentatix.augmentationevents;

import android.database.Cursor;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.UsageEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A unique event that is specifically meant for logging.
 *
 */
public final class LogEventRecord extends UsageEvent {
    public LogEventRecord(Cursor cursor) {
        super(cursor);
    }

    /**
     * Gets the event type class id
     *
     * @return the event class id
     */
    @Override
    protected final int getEventClass() {
        // Class id 1 marks this record as a log event.
        return 1;
    }

    /**
     * Creates a LogEventRecord
     * 
     * @param id the event id
     * @param payload the event payload
     * @param worldId the world id
     * @param auraId the aura id
     * @param location the current latitude and longitude
     */
    public LogEventRecord(int id, String payload, String worldId, String auraId, LatLong location) {
        super(id, payload, worldId, auraId, location);
    }

    /**
     * Builds a JSON log entry.
     *
     * @param tag the source tag of the log
     * @param log the content of the log
     * @param logLevel the serverity level of the log
     * @return a JSON log
     */
    public static String buildLogJson(String tag, String log, int logLevel) {
        JSONObject json = new JSONObject();
        // If a put fails, "{}" is returned instead of a partial object.
        String result = "{}";
        try {
            // JSONObject.put throws only for invalid keys or non-finite numbers, so the fallback
            // is unlikely.
            json.put("logLevel", logLevel);
            json.put("tag", tag);
            json.put("log", log);
            result = json.toString();
            return result;
        } catch (JSONException e) {
            return result;
        }
    }
}
