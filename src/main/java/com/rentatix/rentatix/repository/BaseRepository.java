package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.Databaseable;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base functionality for the repository level classes.
 */
public abstract class BaseRepository<ObjType extends Databaseable> {
	/**
	 * Logger for the database layer.
	 */
	private static final Logger logger = new Logger("db");

	/**
	 * Source of database connections.
	 */
	protected final RentatixDatabaseHelper helper;

	/**
	 * Warm cache of objects.
	 */
	protected final Map<String, Reference<ObjType>> cache = new HashMap<>();

	/**
	 * Constructor
	 *
	 * @param helper
	 */
	public BaseRepository(RentatixDatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * @return name table ops are carried out on
	 */
	protected abstract String getTableName();

	/**
	 * @return name of the key column
	 */
	protected abstract String getKeyColumn();

	/**
	 * @param cursor data to read
	 * @return instance from current row in the specified cursor
	 */
	protected abstract ObjType fromCursor(final Cursor cursor);

	/**
	 * Called after this object was inserted into the database.
	 *
	 * @param obj
	 */
	protected abstract void onInserted(final ObjType obj);

	/**
	 * Called after this object was updated in the database.
	 *
	 * @param obj
	 */
	protected abstract void onUpdated(final ObjType obj);

	/**
	 * @param obj
	 */
	protected abstract void onDeleting(final ObjType obj);

	/**
	 * Count constant.
	 */
	protected static final String[] countColumns = new String[]{"count(*)"};

	/**
	 * @param source cursor to read
	 * @return list of instances by running the query.
	 */
	protected final List<ObjType> readList(final Cursor source) {
		// Every row read is also put in the warm cache, replacing any earlier entry with the same
		// id.
		final List<ObjType> data;
		final int count;

		// The loop runs getCount times; an empty cursor gives an empty list and is still closed.
		count = source.getCount();
		data = new ArrayList<>(count);

		source.moveToFirst();
		for (int i = 0; i < count; i++) {
			final ObjType nextItem;

			nextItem = fromCursor(source);
			cacheObject(nextItem);
			data.add(nextItem);
			source.moveToNext();
		}

		// The close is not in a finally block, so a fromCursor exception leaves the cursor open.
		source.close();
		return data;
	}

	/**
	 * @param source cursor to read
	 * @return map list of instances by running the query.
	 */
	protected final Map<String, ObjType> readMap(final Cursor source) {
		final Map<String, ObjType> data;

		// The finally block closes the cursor even when fromCursor throws.
		try {
			final int count = source.getCount();
			data = new HashMap<>(count);

			source.moveToFirst();
			for (int i = 0; i < count; i++) {
				final ObjType nextItem;

				nextItem = fromCursor(source);
				cacheObject(nextItem);
				// Rows sharing an id collapse to the last one read, so the map may hold fewer
				// entries than the cursor had rows.
				data.put(nextItem.getId(), nextItem);
				source.moveToNext();
			}
		} finally {
			source.close();
		}

		return data;
	}

	/**
	 * @param database   open database
	 * @param columnName column compared against the value
	 * @param value      value the column must equal
	 * @return number of rows matching condition, otherwise 0
	 */
	private int countWhere(final SQLiteDatabase database, final String columnName, final String value) {
		final String conditions;
		final Cursor source;

		// The value goes in as a bound argument and only the column name is formatted into the
		// clause.
		conditions = String.format("%1$s = (?)", columnName);
		source = database.query(getTableName(), countColumns, conditions, new String[]{value}, null, null, null);
		try {
			int count;

			source.moveToFirst();
			// A count(*) query always returns one row; this branch keeps the result at 0 if none
			// comes back.
			if (!source.isAfterLast()) {
				count = source.getInt(0);
			} else {
				count = 0;
			}

			return count;
		} finally {
			source.close();
		}
	}

	/**
	 * @param database open database
	 * @param obj      instance being checked
	 * @return true iff object exists in database, otherwise false
	 */
	protected final boolean exists(final SQLiteDatabase database, final ObjType obj) {
		return existsWhere(database, obj.getIdColumn(), obj.getId());
	}

	/**
	 * @param database   open database
	 * @param columnName column compared against the value
	 * @param value      value the column must equal
	 * @return true iff a matching row exists in database, otherwise false
	 */
	protected final boolean existsWhere(final SQLiteDatabase database, final String columnName, final String value) {
		return (countWhere(database, columnName, value) > 0);
	}

	/**
	 * Deletes an object by primary key.
	 *
	 * @param id
	 */
	public boolean deleteByKey(final String id) {
		// The lookup goes through the cache first, so an id that is cached but already gone from
		// the table still counts as found.
		final ObjType obj = findByKey(id);
		final SQLiteDatabase database;

		if (obj != null) {
			final String conditions = String.format("%1$s = (?)", getKeyColumn());

			// The cache entry is evicted and onDeleting runs before the row delete, so onDeleting
			// still sees the object while its row is present.
			evictCache(id);
			onDeleting(obj);
			database = helper.getWritableDatabase();
			return deleteRows(database, getTableName(), conditions, new String[]{id});
		}

		return false;
	}

	/**
	 * Deletes all the rows that satisfy the criteria.
	 *
	 * @param database   database that has db open
	 * @param tableName  name of the table
	 * @param conditions where clause
	 * @param args       arguments to where clause
	 * @return always true
	 */
	protected static boolean deleteRows(final SQLiteDatabase database, final String tableName, final String conditions, final String[] args) {
		// The number of rows deleted is discarded, which is why the result is always true.
		database.delete(tableName, conditions, args);

		return true;
	}

	/**
	 * @param data collection of data to inspect
	 * @return text putting quotes around values.
	 */
	protected static String joinQuoted(final Iterable<String> data) {
		final StringBuilder builder;
		int i;

		builder = new StringBuilder();
		i = 0;

		// Each item is wrapped in single quotes and joined with commas, e.g. a, b'c becomes
		// 'a','b''c'. An empty input yields an empty string, and a null item becomes 'null'.
		for (String nextItem : data) {
			// double single quotes so a value cannot end the literal
			final String escaped = String.valueOf(nextItem).replace("'", "''");

			if (i <= 0) {
				++i;
				builder.append("'").append(escaped).append("'");
			} else {
				++i;
				builder.append(",'").append(escaped).append("'");
			}
		}

		return builder.toString();
	}

	/**
	 * @param database open database
	 * @param obj      instance being inserted
	 * @return true on successful insert, otherwise false
	 */
	protected final boolean insert(final SQLiteDatabase database, final ObjType obj) {
		try {
			final long result;

			// CONFLICT_FAIL makes a key clash return -1 rather than replace the existing row.
			result = database.insertWithOnConflict(obj.getTableName(), null, obj.getContentValuesWithId(), SQLiteDatabase.CONFLICT_FAIL);
			if (result == -1) {
				return false;
			}

			//store the id of the objects that are stored in id fields
			if (obj instanceof UsageEvent) {
				((UsageEvent) obj).setEventId(Long.toString(result));
			}

			// onInserted runs before caching, and any exception from it or earlier reports false.
			onInserted(obj);

			cacheObject(obj);

			return true;
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * @param database open database
	 * @param obj      instance being inserted
	 * @return true on successful update, otherwise false
	 */
	protected final boolean update(final SQLiteDatabase database, final ObjType obj) {
		try {
			final long result;

			result = database.updateWithOnConflict(obj.getTableName(), obj.getContentValues(),
					String.format("%1$s = ?", obj.getIdColumn()), new String[]{obj.getId()},
					SQLiteDatabase.CONFLICT_FAIL);

			// Zero rows changed means no row has that id; the object is then neither cached nor
			// passed to onUpdated.
			if (result > 0) {
				onUpdated(obj);
				cacheObject(obj);
				return true;
			}

			return false;
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * @param database     open database
	 * @param columns      columns returned by the lookup
	 * @param conditions   where clause
	 * @param args         arguments to the where clause
	 * @param orderBy      order by clause
	 * @return result of the query
	 */
	public final Cursor query(final SQLiteDatabase database, final List<String> columns, final String conditions, final String[] args, final String orderBy) {
		final String[] columnNames;

		// A null column list means all columns are selected.
		columnNames = (columns == null) ? null : columns.toArray(new String[columns.size()]);
		return database.query(getTableName(), columnNames, conditions, args, null, null, orderBy);
	}

	/**
	 * @param id identifier
	 * @return instance whose primary key is id.
	 */
	public final ObjType findByKey(final String id) {
		final ObjType result = getCached(id);
		// A cache miss or a cleared soft reference falls through to the database.
		return (result == null) ? loadFromDatabase(id) : result;
	}

	private ObjType loadFromDatabase(String id) {
		final SQLiteDatabase database;
		Cursor source;
		final ObjType result;

		source = null;
		database = helper.getReadableDatabase();
		try {
			source = database.query(getTableName(), null, getKeyColumn() + " = (?)", new String[]{id}, null, null, null);
			if (source.getCount() > 0) {
				source.moveToFirst();
				result = fromCursor(source);
				cacheObject(result);
			} else {
				result = null;
			}
		} catch (final Exception e) {
			return null;
		} finally {
			if (source != null) {
				source.close();
			}
		}

		return result;
	}

	/**
	 * Remove from cache if there.
	 *
	 * @param id
	 */
	protected final void evictCache(final String id) {
		cache.remove(id);
	}

	/**
	 * Cache the object.
	 *
	 * @param obj instance being cached
	 */
	private void cacheObject(final ObjType obj) {
		final Reference<ObjType> ref;

		// Soft references let the garbage collector drop cached objects under memory pressure, and
		// getCached then reloads them.
		ref = new SoftReference<>(obj);
		cache.put(obj.getId(), ref);
	}

	/**
	 * @param id
	 */
	protected final ObjType getCached(final String id) {
		final Reference<ObjType> ref;

		ref = cache.get(id);
		if (ref != null) {
			final ObjType obj;

			obj = ref.get();
			if (obj != null) {
				return obj;
			}

			// The entry is dropped once its referent has been cleared, so the map does not keep
			// dead keys.
			evictCache(id);
		}

		return null;
	}
}
