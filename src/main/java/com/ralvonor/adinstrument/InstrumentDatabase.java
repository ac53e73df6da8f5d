/*
 * Stores instrument events in the SQLite log table and starts uploads of them. Each operation
 * opens a new writable database through the open helper and closes it before returning, so no
 * connection is held between calls. Every insert re-counts the pending rows; when the count passes
 * HIGH_WATER_MARK, the host is reachable and no upload is running, it starts an UploadTask with
 * all pending rows and the device map, with this object as listener. The listener callbacks delete
 * each row reported as uploaded and clear the in-progress flag, which lets a later insert start
 * another upload.
 */
package com.ralvonor.adinstrument;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class InstrumentDatabase implements UploadTask.UploadCompletionListener {
    Context appContext;
    private final static String CNAME = "ADI:IDB";
    boolean newInstall;
    ADReachability reach;
    String mReachHost; /* used for reachbility checks */
    boolean uploadsInProgress;
    DeviceIdentification deviceId;

    InstrumentDatabase(Context c, String baseURL) throws URISyntaxException {
        appContext = c;
        newInstall = false; // TODO: add method for this to find out.
        createDB();
        uploadsInProgress = false;
        deviceId = new DeviceIdentification(c);
        mReachHost = getDomainName(baseURL);
        reach = new ADReachability(mReachHost);
    }

    /**
     * Opening and closing once is enough for the helper to run CREATE TABLE IF NOT EXISTS the
     * first time.
     */
    public void createDB() {
        SQLiteDatabase db = getDB();
        db.close();
    }

    /**
     * Private method to get a database. If none exist, creates one.
     */
    private SQLiteDatabase getDB() {
        // Builds a new helper on every call, and getWritableDatabase creates the file if it is
        // missing; each caller closes the database it gets.
        ADInstrumentDatabaseOpenHelper dbHelper = new ADInstrumentDatabaseOpenHelper(appContext);
        return dbHelper.getWritableDatabase();
    }

    /**
     * uploaded is forced to 0, and the Boolean flags go through ContentValues as integers. The
     * water-level check after the write is the only place in this code where uploads start, so
     * every insert may start one.
     */
    public void insert(InstrumentEntry ie) {
        ContentValues values = new ContentValues();
        values.put(DBSchema.COL_ACTION_TAG, ie.actionTag);
        values.put(DBSchema.COL_UTIME, ie.utime);
        values.put(DBSchema.COL_DTIME, ie.dtime);
        values.put(DBSchema.COL_EXTRA, ie.extra);
        values.put(DBSchema.COL_GPS_LAT, ie.latitude);
        values.put(DBSchema.COL_GPS_LONG, ie.longitude);
        values.put(DBSchema.COL_ADDR1, ie.addr1);
        values.put(DBSchema.COL_ADDR2, ie.addr2);
        values.put(DBSchema.COL_ADMIN, ie.adminArea);
        values.put(DBSchema.COL_ISO_CODE, ie.isoCountryCode);
        values.put(DBSchema.COL_LOCALITY, ie.locality);
        values.put(DBSchema.COL_POSTAL, ie.postalCode);
        values.put(DBSchema.COL_REGION, ie.region);
        values.put(DBSchema.COL_SUB_ADMIN, ie.subAdminArea);
        values.put(DBSchema.COL_SUB_LOCALITY, ie.subLocality);
        values.put(DBSchema.COL_UPLOADED, 0);
        values.put(DBSchema.COL_VALIDGPS, ie.validGPS);
        values.put(DBSchema.COL_VALIDLOC, ie.validLocation);
        SQLiteDatabase db = getDB();
        db.insert(DBSchema.LOG_TABLE_NAME, null, values);
        db.close();
        checkWaterLevel();
    }

    /**
     * Deletes the row instead of setting its uploaded flag. The id is appended as a number, e.g.
     * 42 gives "DELETE FROM log_table WHERE _id=42"; an unknown id deletes nothing.
     */
    public void markAsUploaded(long index) {
        String sqlDeleteById = DBSchema.SQL_DELETE_BY_ID+index;
        SQLiteDatabase db = getDB();
        db.execSQL(sqlDeleteById);
        db.close();
    }

    /**
     * Returns the pending count whether or not an upload starts. Example: with the mark at 5, a
     * count of 6, a reachable host and no task running sets uploadsInProgress and starts a task; a
     * count of 5 starts nothing.
     */
    public int checkWaterLevel() {
        int count;
        String sqlCheckNotUploaded = DBSchema.SQL_COUNT_NOT_UPLOADED;
        SQLiteDatabase db = getDB();
        Cursor c = db.rawQuery(sqlCheckNotUploaded, null);
        c.moveToFirst();
        count = c.getInt(0);
        c.close();
        db.close();
        if ( count>DBSchema.HIGH_WATER_MARK ) {
            // Starting upload ONLY if network of any sort is up and running.
            if (  reach.isReachable && !uploadsInProgress ) {
                Log.i(CNAME, "Over watermark and network not in use. Starting upload.");
                // The flag is set before the task starts, so later inserts skip starting a second
                // task until uploadTaskDone clears it.
                uploadsInProgress = true;
                UploadTask ut = new UploadTask(getAllNotUploadedEntries(), deviceId.deviceInfoDict, this);
                ut.start(); // TODO: make upload task able to close down cleanly if needed.
            } else {
                Log.i(CNAME, "Over watermark but uploads in progress or network not reachable. Delaying upload.");
            }
        }
        return count;
    }

    public int getNumEntries() {
        String sqlCountEntries = DBSchema.SQL_COUNT_ENTRIES;
        SQLiteDatabase db = getDB();
        Cursor c = db.rawQuery(sqlCountEntries, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        db.close();
        return count;
    }

    /**
     * Walks the cursor row by row and builds one entry per row; an empty result gives an empty
     * list. dbIndex carries _id so that entryUploaded can delete the matching row.
     */
    public ArrayList<InstrumentEntry> getAllNotUploadedEntries() {
        ArrayList<InstrumentEntry> rval = new ArrayList<InstrumentEntry>();
        String sqlNotUploaded = DBSchema.SQL_SEARCH_NOT_UPLOADED;
        SQLiteDatabase db = getDB();
        Cursor c = db.rawQuery(sqlNotUploaded, null);
        c.moveToFirst();
        for (int rows = 0; rows < c.getCount(); rows++) {
            InstrumentEntry rie = new InstrumentEntry();

            rie.actionTag=c.getString(c.getColumnIndex(DBSchema.COL_ACTION_TAG));
            rie.dbIndex=c.getInt(c.getColumnIndex(DBSchema.COL_IDX));
            // getFloat narrows the stored double, so coordinates come back at float precision.
            rie.latitude=c.getFloat(c.getColumnIndex(DBSchema.COL_GPS_LAT));
            rie.longitude=c.getFloat(c.getColumnIndex(DBSchema.COL_GPS_LONG));
            rie.extra=c.getString(c.getColumnIndex(DBSchema.COL_EXTRA));
            rie.isoCountryCode=c.getString(c.getColumnIndex(DBSchema.COL_ISO_CODE));
            rie.postalCode=c.getString(c.getColumnIndex(DBSchema.COL_POSTAL));
            rie.adminArea=c.getString(c.getColumnIndex(DBSchema.COL_ADMIN));

            rie.utime=c.getLong(c.getColumnIndex(DBSchema.COL_UTIME));
            rie.dtime=c.getLong(c.getColumnIndex(DBSchema.COL_DTIME));
            rie.subAdminArea=c.getString(c.getColumnIndex(DBSchema.COL_SUB_ADMIN));

            rie.locality=c.getString(c.getColumnIndex(DBSchema.COL_LOCALITY));
            rie.subLocality=c.getString(c.getColumnIndex(DBSchema.COL_SUB_LOCALITY));
            rie.region=c.getString(c.getColumnIndex(DBSchema.COL_REGION));
            rie.addr1=c.getString(c.getColumnIndex(DBSchema.COL_ADDR1));
            rie.addr2=c.getString(c.getColumnIndex(DBSchema.COL_ADDR2));
            // Only a stored 1 maps to true; 0 or NULL read through getInt gives false.
            rie.validGPS=(c.getInt(c.getColumnIndex(DBSchema.COL_VALIDGPS)) == 1);
            rie.validLocation=(c.getInt(c.getColumnIndex(DBSchema.COL_VALIDLOC)) == 1);

            rval.add(rie);

            c.moveToNext();
        }
        c.close();
        db.close();

        return rval;
    }

    /**
     * Writes a header row of column names, then up to 20 of the newest rows. Each cell holds the
     * getString text of its value, and NULL values come out as "null" through string
     * concatenation.
     */
    public String getLast20AsHTML() {
        String sqlLast20 = DBSchema.SQL_GET_LAST_20;
        String rval = "<table border=\"1\"><tr>";
        SQLiteDatabase db = getDB();
        Cursor c = db.rawQuery(sqlLast20, null);
        String[] columnNames = c.getColumnNames();
        for(int i=0; i<columnNames.length; i++) {
            rval += "<td>"+columnNames[i]+"</td>";
        }
        rval += "</tr>";
        c.moveToFirst();
        for (int rows = 0; rows < c.getCount(); rows++) {
            rval += "<tr>";
            for(int col=0; col < c.getColumnCount(); col++) {
                rval += "<td>"+c.getString(col)+"</td>";
            }
            c.moveToNext();
            rval += "</tr>";
        }
        rval += "</table>";
        c.close();
        db.close();
        return rval;
    }

    /**
     * Clears the flag whether or not the upload succeeded, so the next insert over the mark can
     * start another upload.
     */
    @Override
    public void uploadTaskDone(boolean succesful) {
        // TODO: signal success somehow.
        uploadsInProgress = false;
    }

    /**
     * Only reported rows are deleted; rows that are never reported stay pending and go out again
     * with a later upload.
     */
    @Override
    public void entryUploaded(long entry) {
        markAsUploaded(entry);
    }

    public static String getDomainName(String url) throws URISyntaxException {
        URI uri = new URI(url);
        String domain = uri.getHost();
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }
}
