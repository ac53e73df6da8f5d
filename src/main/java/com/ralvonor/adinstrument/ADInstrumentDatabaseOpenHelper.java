package com.ralvonor.adinstrument;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens instrumentdb.sqlite at schema version 1.
 */
public class ADInstrumentDatabaseOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = DBSchema.INSTRUMENT_DATABASE_FILENAME;

    ADInstrumentDatabaseOpenHelper(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create tables if they do not exist - note sqlite does not have native boolean types; booleans supported as integer with values 1 for true and 0 for false.
        db.execSQL(DBSchema.SQL_CREATE_LOG_TABLE);
    }

    /**
     * Empty, so raising DATABASE_VERSION would keep the old table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
