/*
 * Stores TriggerThumbnail records in the triggerThumbnails table keyed by uuid, adding an
 * insert-or-update save and a batch delete on top of BaseRepository; its change hooks are empty.
 */
package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Collection;

public final class TriggerThumbnailRepository extends BaseRepository {

    public TriggerThumbnailRepository(RentatixDatabaseHelper helper) {
        super(helper);
    }

    @Override
    protected final String getTableName() {
        return "triggerThumbnails";
    }

    @Override
    protected final String getKeyColumn() {
        return "uuid";
    }

    @Override
    protected final Databaseable fromCursor(Cursor cursor) {
        return new TriggerThumbnail(cursor);
    }

    @Override
    protected final void onInserted(Databaseable obj) {
    }

    @Override
    protected final void onDeleting(Databaseable obj) {
    }

    @Override
    protected final void onUpdated(Databaseable obj) {
    }

    /**
     * Returns false without touching the database when thumb or its uuid is null; otherwise
     * inserts if no stored copy is found by key, else updates, and returns that call's result. The
     * passed object is written, not the stored copy.
     */
    public final boolean saveThumbnail(TriggerThumbnail thumb) {
        boolean success = false;
        if (!(thumb == null || thumb.getUuid() == null)) {
            String uuid = thumb.getUuid();
            TriggerThumbnail dbThumb = (TriggerThumbnail) findByKey(uuid);
            SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
            if (dbThumb == null) {
                success = insert(writableDatabase, thumb);
            } else {
                success = update(writableDatabase, thumb);
            }
        }
        return success;
    }

    /**
     * Null or empty input does nothing; each uuid is removed by its own deleteByKey call, with no
     * transaction opened here.
     */
    public final void deleteThumbnails(Collection<String> uuids) {
        if (uuids != null && uuids.size() != 0) {
            for (String uuid : uuids) {
                deleteByKey(uuid);
            }
        }
    }
}
