/*
 * Holds the SQLite file name, the layout of the single log table, and the SQL text and column
 * names shared by InstrumentDatabase and the open helper, plus the upload threshold. The column
 * constants must match the CREATE TABLE text, because reads look columns up by these names.
 */
package com.ralvonor.adinstrument;

public class DBSchema {

    public static final String INSTRUMENT_DATABASE_FILENAME = "instrumentdb.sqlite";
    // tables
    public static final String LOG_TABLE_NAME = "log_table";
    // statements
    public static final String SQL_CREATE_LOG_TABLE = "CREATE TABLE IF NOT EXISTS " + LOG_TABLE_NAME + " " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, action_tag TEXT, utime INTEGER, dtime INTEGER, gps_lat REAL, gps_long REAL, uploaded INTEGER, extra TEXT, iso_country_code TEXT, postal_code TEXT, " +
            "admin_area TEXT, sub_admin_area TEXT, locality TEXT, sub_locality TEXT, region TEXT, addr1 TEXT, addr2 TEXT, valid_gps INTEGER, valid_location INTEGER)";
    /**
     * Newest rows first by _id, at most 20; used to build the HTML debug table.
     */
    public static final String SQL_GET_LAST_20 = "SELECT * FROM " + LOG_TABLE_NAME + " ORDER BY _id DESC LIMIT 20";
    /**
     * Counts every row, pending or not; ADInstrument uses it to see whether the database is empty
     * before recording INSTALL.
     */
    public static final String SQL_COUNT_ENTRIES = "SELECT COUNT() FROM " + LOG_TABLE_NAME;
    /**
     * Pending count compared against HIGH_WATER_MARK with a strict greater-than: with the mark at
     * 5, the sixth pending row is the first to trigger an upload.
     */
    public static final String SQL_COUNT_NOT_UPLOADED = "SELECT COUNT() FROM " + LOG_TABLE_NAME + " WHERE " + DBSchema.COL_UPLOADED + "=0";
    public static final String SQL_SEARCH_NOT_UPLOADED = "SELECT * FROM " + LOG_TABLE_NAME + " WHERE " + DBSchema.COL_UPLOADED + "=0";
    /**
     * Deletes the row; the _id is appended directly, so the caller must supply a numeric value.
     */
    public static final String SQL_DELETE_BY_ID = "DELETE FROM " + LOG_TABLE_NAME + " WHERE _id=";
    // columns
    public static final String COL_IDX = "_id";
    public static final String COL_ACTION_TAG = "action_tag";
    public static final String COL_UTIME = "utime";
    public static final String COL_DTIME = "dtime";
    public static final String COL_VALIDGPS = "valid_gps";
    public static final String COL_VALIDLOC = "valid_location";
    public static final String COL_GPS_LAT = "gps_lat";
    public static final String COL_GPS_LONG = "gps_long";
    public static final String COL_ISO_CODE = "iso_country_code";
    public static final String COL_POSTAL = "postal_code";
    public static final String COL_ADMIN = "admin_area";
    public static final String COL_SUB_ADMIN = "sub_admin_area";
    public static final String COL_LOCALITY = "locality";
    public static final String COL_SUB_LOCALITY = "sub_locality";
    public static final String COL_REGION = "region";
    public static final String COL_ADDR1 = "addr1";
    public static final String COL_ADDR2 = "addr2";
    public static final String COL_EXTRA = "extra";
    /**
     * Insert always writes 0 here; rows reported as uploaded are deleted through SQL_DELETE_BY_ID
     * rather than updated.
     */
    public static final String COL_UPLOADED = "uploaded";

    /** When over this amount of not uploaded entries in the database, initiate upload. */
    public static final int HIGH_WATER_MARK = 5;
}
