/*
 * Holds a thumbnail image as raw bytes, keyed by a uuid and carrying an expiry time, and maps it
 * to and from rows of the triggerThumbnails table. A row is read back through the Cursor
 * constructor by column name. getContentValues leaves out the key column, and
 * getContentValuesWithId adds the uuid on top of it.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TriggerThumbnail implements Databaseable {

    //=========================================================================================================

    public static final List<String> columnNames =
            Collections.unmodifiableList(Arrays.asList("uuid", "thumbnail", "expiryTime"));

    //=========================================================================================================

    private final String uuid;

    private final byte[] thumbnail;

    private final long expiryTime;

    //=========================================================================================================

    public TriggerThumbnail(final String uuid, final byte[] thumbnail, final long expiryTime) {
        this.uuid = uuid;
        this.thumbnail = thumbnail;
        this.expiryTime = expiryTime;
    }

    /**
     * The cursor must already be on a row, and its query must include all three columns, since
     * each is looked up by name.
     */
    public TriggerThumbnail(final Cursor cursor) {
        this.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        this.thumbnail = cursor.getBlob(cursor.getColumnIndex("thumbnail"));
        this.expiryTime = cursor.getLong(cursor.getColumnIndex("expiryTime"));
    }

    public final String getUuid() {
        return uuid;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up here and in later
     * content values.
     */
    public final byte[] getThumbnail() {
        return thumbnail;
    }

    //=========================================================================================================

    @Override
    public String getTableName() {
        return "triggerThumbnails";
    }

    @Override
    public ContentValues getContentValuesWithId() {
        // Starts from getContentValues and then adds the uuid key, so both methods stay in step
        // when a column is added.
        final ContentValues values = this.getContentValues();
        values.put("uuid", uuid);

        return values;
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("thumbnail", thumbnail);
        values.put("expiryTime", expiryTime);

        return values;
    }

    @Override
    public String getIdColumn() {
        return "uuid";
    }

    @Override
    public String getId() {
        return uuid;
    }

}
