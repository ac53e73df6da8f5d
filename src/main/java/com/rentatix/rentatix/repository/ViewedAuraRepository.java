/*
 * Counts views per aura, one viewedAuras row per auraId, on top of BaseRepository; it can list the
 * viewed ids and delete some or all rows, and its change hooks are empty.
 */
package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.ViewedAura;
import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ViewedAuraRepository extends BaseRepository {

    public ViewedAuraRepository(RentatixDatabaseHelper helper) {
        super(helper);
    }

    @Override
    protected final String getTableName() {
        return "viewedAuras";
    }

    @Override
    protected final String getKeyColumn() {
        return "auraId";
    }

    @Override
    protected final Databaseable fromCursor(Cursor cursor) {
        return new ViewedAura(cursor);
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
     * An unseen aura gets a new row with viewedAt and the method returns 1; otherwise the stored
     * record's recordView gives the result and the record is saved.
     */
    public final int recordView(String auraId, long viewedAt) {
        int numViews;
        ViewedAura viewedAura = (ViewedAura) findByKey(auraId);
        SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
        if (viewedAura == null) {
            insert(writableDatabase, new ViewedAura(auraId, viewedAt));
            numViews = 1;
        } else {
            numViews = viewedAura.recordView(viewedAt);
            update(writableDatabase, viewedAura);
        }
        return numViews;
    }

    /**
     * Reads only the ViewedAura.idColumns projection and takes column 0 of each row, with no ORDER
     * BY; an empty table gives an empty list.
     */
    public final List<String> getViewedAuraIds() {
        Cursor c = query(this.helper.getWritableDatabase(), ViewedAura.idColumns, null, null, null);
        int count = c.getCount();
        List<String> viewedIds = new ArrayList(count);
        try {
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                viewedIds.add(c.getString(0));
                c.moveToNext();
            }
            return viewedIds;
        } finally {
            c.close();
        }
    }

    /**
     * Passes a null where clause and no arguments, so the delete is not limited to any rows.
     */
    public final boolean clearViews() {
        return deleteRows(this.helper.getWritableDatabase(), getTableName(), null, null);
    }

    /**
     * Null or empty input does nothing; otherwise each id is deleted by its own deleteByKey call.
     */
    public final void deleteViews(Collection<String> auraIds) {
        if (auraIds != null && auraIds.size() != 0) {
            for (String auraId : auraIds) {
                deleteByKey(auraId);
            }
        }
    }
}
