/*
 * Stores usage events and log-event errors in one usages table keyed by eventId, told apart by
 * eventClass: 0 for usages, 1 for log events. recordEvent writes only the first log event of each
 * type and counts repeats in memory; getErrors later writes those counts onto the stored errors
 * and resets them.
 */
package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.augmentationevents.LogEventRecord;
import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.ArrayList;
import java.util.List;

public final class UsageRepository extends BaseRepository {
    /**
     * Per-type log-event counts, held only in memory; a missing type reads as 0.
     */
    private final SparseIntArray usageCounts = new SparseIntArray();

    public UsageRepository(RentatixDatabaseHelper helper) {
        super(helper);
    }

    @Override
    protected final String getTableName() {
        return "usages";
    }

    @Override
    protected final String getKeyColumn() {
        return "eventId";
    }

    /**
     * eventClass 1 builds a LogEventRecord; any other value builds a UsageEvent.
     */
    @Override
    protected final Databaseable fromCursor(Cursor cursor) {
        boolean isLogEvent;
        if (cursor.getInt(cursor.getColumnIndex("eventClass")) == 1) {
            isLogEvent = true;
        } else {
            isLogEvent = false;
        }
        return isLogEvent ? new LogEventRecord(cursor) : new UsageEvent(cursor);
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

    public final boolean saveUsage(UsageEvent usageEvent) {
        return insert(this.helper.getWritableDatabase(), usageEvent);
    }

    /**
     * Only an event whose type count is zero is inserted; later ones raise the count, so three
     * type-7 events give one row and a count of 3. Returns the insert result, or true for a
     * repeat.
     */
    public final boolean recordEvent(LogEventRecord logEvent) {
        int eventType = logEvent.getType();
        int count = this.usageCounts.get(eventType);
        if (count <= 0) {
            this.usageCounts.append(eventType, 1);
            return saveUsage(logEvent);
        }
        this.usageCounts.put(eventType, count + 1);
        return true;
    }

    public final List<UsageEvent> getUsages() {
        return readList(query(this.helper.getReadableDatabase(), UsageEvent.columnNames, "eventClass = ?", new String[]{Integer.toString(0)}, "eventTime DESC"));
    }

    /**
     * Loads stored errors newest first in a transaction; for a type counted more than once, writes
     * the count as repeat count (3 becomes repeatCount 3) and clears it once the update succeeds,
     * so older rows of that type keep their values.
     */
    public final List<UsageEvent> getErrors() {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransactionWithListener(new NamedTransactionListener("getErrors"));
        try {
        List<UsageEvent> errors = readList(query(db, UsageEvent.columnNames, "eventClass = ?", new String[]{Integer.toString(1)}, "eventTime DESC"));
        for (UsageEvent error : errors) {
            int type = error.getType();
            int count = this.usageCounts.get(type);
            if (count > 1) {
                error.setRepeatCount(count);
                if (update(db, error)) {
                    this.usageCounts.delete(type);
                }
            } else {
                // A type stored once has nothing to add; its count is cleared all the same, so
                // the next error of that type is stored again.
                this.usageCounts.delete(type);
            }
        }
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
        }
        return errors;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Evicts each id from the cache, then removes the rows in one DELETE with the ids inlined by
     * joinQuoted.
     */
    public final void deleteUsages(List<UsageEvent> usages) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        List<String> eventIds = new ArrayList();
        for (UsageEvent usage : usages) {
            String eventId = usage.getId();
            evictCache(eventId);
            eventIds.add(eventId);
        }
        db.delete(getTableName(), new StringBuilder("eventId").append(" IN (").append(joinQuoted(eventIds)).append(")").toString(), new String[0]);
    }
}
