/*
 * Counts how often an aura has been viewed and when it was last seen, and maps that record to and
 * from the viewedAuras table, keyed by auraId. A new record starts at one view. recordView changes
 * the record only in memory, so its content values must be written back afterwards for the change
 * to be stored.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ViewedAura implements Databaseable {

    //=========================================================================================================

    public static final List<String> columnNames =
            Collections.unmodifiableList(Arrays.asList("auraId", "numViews", "lastViewedTime"));

    /**
     * Lists the key column on its own, apart from the full columnNames list.
     */
    public static final List<String> idColumns =
            Collections.unmodifiableList(Arrays.asList("auraId"));

    //=========================================================================================================

    private final String auraId;

    private int numViews;

    private long lastViewedTime;

    //=========================================================================================================

    public ViewedAura(final String auraId, final long viewTime) {
        this.auraId = auraId;
        // Creating the record counts as the first view, so the count starts at 1, not 0.
        this.numViews = 1;
        this.lastViewedTime = viewTime;
    }

    public ViewedAura(final Cursor cursor) {
        this.auraId = cursor.getString(cursor.getColumnIndex("auraId"));
        this.numViews = cursor.getInt(cursor.getColumnIndex("numViews"));
        this.lastViewedTime = cursor.getLong(cursor.getColumnIndex("lastViewedTime"));
    }

    public final String getAuraId() {
        return auraId;
    }

    /**
     * Sets the last view time and returns the new count; for example, a record at 1 view goes to
     * 2. viewTime is taken as given, even when it is older than the stored time.
     */
    public final int recordView(final long viewTime) {
        this.lastViewedTime = viewTime;
        this.numViews += 1;

        return numViews;
    }

    //=========================================================================================================

    @Override
    public String getTableName() {
        return "viewedAuras";
    }

    @Override
    public ContentValues getContentValuesWithId() {
        // Adds auraId to the two non-key columns from getContentValues.
        final ContentValues values = this.getContentValues();
        values.put("auraId", auraId);

        return values;
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("numViews", numViews);
        values.put("lastViewedTime", lastViewedTime);

        return values;
    }

    @Override
    public String getIdColumn() {
        return "auraId";
    }

    @Override
    public String getId() {
        return auraId;
    }

}
