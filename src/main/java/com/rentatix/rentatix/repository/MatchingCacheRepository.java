/*
 * Stores MatchingCacheEntry records in the matchingCache table keyed by the uuid column, leaving
 * all storage to BaseRepository; each entry is built from the cursor's current row, and the
 * insert, update and delete hooks are empty, so those changes notify nobody.
 */
package com.rentatix.rentatix.repository;

import android.database.Cursor;

import com.rentatix.rentatix.interfaces.Databaseable;
import com.rentatix.rentatix.serverdetection.MatchingCacheEntry;

public final class MatchingCacheRepository extends BaseRepository {
    @Override
    protected final String getTableName() {
        return "matchingCache";
    }

    @Override
    protected final String getKeyColumn() {
        return "uuid";
    }

    @Override
    protected final Databaseable fromCursor(Cursor cursor) {
        return new MatchingCacheEntry(cursor);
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

    public MatchingCacheRepository(RentatixDatabaseHelper helper) {
        super(helper);
    }
}
