/*
 * Stores Aura records in the "auras" table, keyed by the auraId column, using the base
 * repository's helpers for lookup, querying, writing, deleting and cache eviction. Saves go
 * through saveAura inside a named transaction, which inserts or updates depending on whether the
 * row exists. Field changes load an aura by key, change it through Aura.update or its setters, and
 * write it back. A set of hidden aura ids lives only in memory and filters
 * getUnplacedAurasByCreator. Deletions also evict the key from the base-class cache.
 */
package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.AuraInfo;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AuraRepository extends BaseRepository {
	static final Logger LOG = new Logger("happ");
	private final Map<String, List<String>> auraIdsByTrigger = new HashMap<String, List<String>>();
	// The set of hidden auras. Not permanent
	private final Set<String> hiddenAuraIds = new HashSet<String>();

	/**
	 * Turns the cursor's current row into an Aura, which is how the base-class read helpers such
	 * as readList produce Aura results.
	 */
	@Override
	protected final Databaseable fromCursor(Cursor cur) {
		return new Aura(cur);
	}

	/**
	 * The insert, update and delete hooks are left empty, so this repository does no extra
	 * bookkeeping around writes.
	 */
	@Override
	protected final void onInserted(Databaseable toInsert) {
	}

	@Override
	protected final void onUpdated(Databaseable toUpdate) {
	}

	@Override
	protected final void onDeleting(Databaseable obj) {
	}

	public AuraRepository(RentatixDatabaseHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * All removals share one named transaction on the writable database, which the deleteByKey
	 * calls also use. Each id is also taken out of the hidden set, so an aura saved again later
	 * under the same id is no longer filtered.
	 */
	public final void removeAurasByIds(Iterable<String> auraUuids) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransactionWithListener(new NamedTransactionListener("removeAurasByIds"));
		// Remove Auras by ID
		for (String uuid : auraUuids) {
			auraIdsByTrigger.remove(uuid);
			deleteByKey(uuid);
			hiddenAuraIds.remove(uuid);
		}
		// Commits and ends the transaction only while one is still open on this database.
		if (db.inTransaction()) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	@Override
	public final boolean deleteByKey(String key) {
		Aura aura = (Aura) findByKey(key);
		if (aura != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			deleteRows(db, getTableName(), getKeyColumn() + " = (?)", new String[] {key});
			evictCache(key);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected final String getTableName() {
		return "auras";
	}

	@Override
	protected final String getKeyColumn() {
		return "auraId";
	}

	/**
	 * If saveAura throws, the finally block ends the transaction without marking it successful, so
	 * Android rolls it back. A false result from saveAura is still committed and returned.
	 */
	public final boolean insertOrUpdateAura(Aura aura) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransactionWithListener(new NamedTransactionListener("insertOrUpdateAura"));
		try {
			boolean result = saveAura(db, aura);
			db.setTransactionSuccessful();
			return result;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Saves every aura in a single transaction and ignores each aura's false result. An exception
	 * part-way through rolls back the whole batch.
	 */
	public final void addOrUpdateAuras(Collection<Aura> auras) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransactionWithListener(new NamedTransactionListener("addOrUpdateAuras"));
		try {
			for (Aura aura : auras) {
				saveAura(db, aura);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Chooses update when the row exists and insert otherwise, and returns false only if the
	 * chosen write fails. The caller owns the transaction.
	 */
	private boolean saveAura(SQLiteDatabase db, Aura aura) {
		boolean result = true;
		if (exists(db, aura)) {
			if (!update(db, aura)) {
				result = false;
			}
		} else {
			if (!insert(db, aura)) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Counts the auras in the given channel; nothing is loaded.
	 */
	public final int countAurasInChannel(String channelId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String whereClause = "channelId" + " = ?";
		List<String> columns = Arrays.asList("auraId");
		// String.valueOf turns a null channelId into the text "null".
		Cursor cur = query(db, columns, whereClause, new String[] {String.valueOf(channelId)}, null);
		// The cursor's row count is the result, so only the auraId column is fetched.
		int numAuras = cur.getCount();
		cur.close();
		return numAuras;
	}

	public final List<Aura> getUnplacedAurasByCreator(String creator) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// An aura counts as unplaced only when both latitude and longitude are NULL, and the
		// creator must match exactly.
		String whereClause =
				String.format("(%1$s = ?) AND %2$s IS NULL AND %3$s IS NULL",
						"creatorUsername", "latitude",
						"longitude");
		Cursor cur = query(db, Aura.DB_AURA_REQUIRED_FIELDS, whereClause, new String[] {String.valueOf(creator)}, null);
		List<Aura> ret = readList(cur);
		// Hidden ids are removed after the read; for example, three unplaced rows with one hidden
		// id return two auras.
		for (Iterator<Aura> it = ret.listIterator(); it.hasNext();) {
			Aura toCheck = it.next();
			if (hiddenAuraIds.contains(toCheck.getUuid())) {
				it.remove();
			}
		}
		return ret;
	}

	public final Aura getAuraForTrigger(String uuid, String revision) {
		Aura aura = (Aura) findByKey(uuid);
		// Returns null when there is no aura or it has no revision. When a revision is given, the
		// aura's revision must also appear inside it as a substring: "abc" matches "3-abc", and a
		// null revision skips the check.
		if (aura == null || aura.getAuraRev() == null || (revision != null && !revision.contains(aura.getAuraRev()))) {
			return null;
		}
		return aura;
	}

	/*
	 * Returned map may be missing Auras if not all params have auras in the DB.
	 */
	public final Map<String, Aura> getAurasForObjects(List<BasicCouchObject> objects) {
		// Returns null for a null list. The map is keyed by object id, and objects without a
		// matching aura are left out.
		if (objects == null) {
			return null;
		}
		Map<String, Aura> ret = new HashMap<String, Aura>(objects.size());
		for (BasicCouchObject object : objects) {
			Aura aura = getAuraForTrigger(object.getId(), object.getRev());
			if (aura != null) {
				ret.put(object.getId(), aura);
			}
		}
		return ret;
	}

	public final List<Aura> removeAllAuras() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Reads every row before deleting, so the caller gets the removed auras and each id can be
		// evicted from the cache.
		List<Aura> auras = readList(query(db, Aura.DB_AURA_REQUIRED_FIELDS, null, null, null));
		deleteRows(db, getTableName(), null, null);
		for (Aura aura : auras) {
			evictCache(aura.getUuid());
		}
		return auras;
	}

	public final void hideAura(String auraId) {
		// Only changes memory, never the table, and only affects getUnplacedAurasByCreator.
		hiddenAuraIds.add(auraId);
	}

	/**
	 * Will set all unplaced auras with the matching username to the new username
	 */
	public final void renameCreatorUsername(String username, String newUsername) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Hidden auras are filtered out here, so they keep the old username; each update's result
		// is ignored.
		List<Aura> unplacedAuras = getUnplacedAurasByCreator(username);
		for (Aura aura : unplacedAuras) {
			aura.update(null, null, null, null, null, newUsername, false);
			update(db, aura);
		}
	}

	public final boolean updateAuraFields(String auraUuid, String auraRev, String channelUuid) {
		Aura aura = (Aura) findByKey(auraUuid);
		if (aura != null) {
			// Only the revision and channel are passed to Aura.update. The method returns false
			// when no aura has this id, and otherwise returns the update's result.
			aura.update(auraRev, null, channelUuid, null, null, null, true);
			SQLiteDatabase db = helper.getWritableDatabase();
			return update(db, aura);
		} else {
			return false;
		}
	}

	public final boolean applyAuraUpdate(AuraInfo update) {
		Aura previous = (Aura) findByKey(update.id);
		if (previous != null) {
			LatLong latLong = null;
			// A location is built only when both coordinates are present; otherwise null is
			// passed.
			if (update.latitude != null && update.longitude != null) {
				latLong = new LatLong(update.latitude, update.longitude);
			}

			previous.update(update.rev, latLong, update.channelId, update.triggerId, update.name, null, false);
			SQLiteDatabase db = helper.getWritableDatabase();
			return update(db, previous);
		} else {
			return false;
		}
	}

	public final void setRatingAndLiked(String auraId, int ratingCount, boolean liked) {
		Aura aura = (Aura) findByKey(auraId);
		if (aura != null) {
			// Replaces the stored like count with ratingCount; nothing happens when the aura is
			// missing.
			aura.setLikes(ratingCount);
			aura.setLiked(liked);
			SQLiteDatabase db = helper.getWritableDatabase();
			update(db, aura);
		}
	}

	public final int likeAura(String auraId, boolean liked) {
		Aura aura = (Aura) findByKey(auraId);
		// Returns -1 when the aura is missing. Otherwise it adds one to the stored count, records
		// liked and returns the new count, so 4 becomes 5.
		int likeCount = -1;
		if (aura != null) {
			aura.setLikes(aura.getLikes() + 1);
			aura.setLiked(liked);
			SQLiteDatabase db = helper.getWritableDatabase();
			update(db, aura);
			likeCount = aura.getLikes();
		}
		return likeCount;
	}
}
