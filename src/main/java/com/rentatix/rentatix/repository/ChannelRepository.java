/*
 * Persists Channel objects in the channels table and keeps, for each ChannelFlags kind, an ordered
 * list of channel ids in a rankings table whose rows hold channelId, the flag's ordinal as kind,
 * and an integer rank. Ranking reads join or read the rankings table sorted by rank ascending.
 * insertRankings, writeRankings and deleteRankings end by clearing ContentTracker's cache for the
 * kind and dispatching an id list to the registered listeners. The insert, update and delete hooks
 * and clearAll dispatch per-channel notifiers to the same listeners, and subscription changes are
 * written to rows and mirrored onto cached Channel objects.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.application.ContentTracker;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.Databaseable;
import com.rentatix.rentatix.sensors.ListenerHub;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

public final class ChannelRepository extends BaseRepository {
    /**
     * Hub for every notifier this class sends; it is built from the Handler given to the
     * constructor and edited by addListener and removeListener.
     */
    private final ListenerHub<ChannelManagerListener> listeners;

    @Override
    protected final String getTableName() {
        return "channels";
    }

    @Override
    protected final String getKeyColumn() {
        return "channelId";
    }

    @Override
    protected final Databaseable fromCursor(Cursor cursor) {
        return new Channel(cursor);
    }

    @Override
    protected final void onInserted(Databaseable obj) {
        Channel channel = (Channel) obj;
        this.listeners.dispatch(new ChannelUpdateNotifier(this, channel));
    }

    @Override
    protected final void onDeleting(Databaseable obj) {
        notifyDeleted((Channel) obj);
    }

    @Override
    protected final void onUpdated(Databaseable obj) {
        Channel channel = (Channel) obj;
        this.listeners.dispatch(new ChannelAddNotifier(this, channel));
    }

    public ChannelRepository(RentatixDatabaseHelper helper, Handler handler) {
        super(helper);
        this.listeners = new ListenerHub<>(handler);
    }

    private void notifyDeleted(Channel channel) {
        this.listeners.dispatch(new ChannelRemoveNotifier(this, channel));
    }

    /**
     * Clears ContentTracker's cache for this kind, then dispatches the kind with channelIds;
     * writeRankings and deleteRankings pass the whole updated list, insertRankings only the ids it
     * inserted.
     */
    private void notifyFlagsChanged(ChannelFlags flags, List<String> channelIds) {
        ContentTracker.clearCache(flags);
        this.listeners.dispatch(new ChannelFlagsNotifier(this, flags, channelIds));
    }

    public final void addListener(ChannelManagerListener listener) {
        this.listeners.addListener(listener);
    }

    public final void removeListener(ChannelManagerListener listener) {
        this.listeners.removeListener(listener);
    }

    /**
     * Appends one rankings row per id with consecutive ranks from startingRank: starting at 5 with
     * ids a, b, c gives ranks 5, 6, 7. A null list writes nothing and sends no notification; it
     * returns true either way, and a failed insertOrThrow escapes as an exception.
     */
    private boolean insertRankings(SQLiteDatabase db, List<String> channelIds, ChannelFlags flags, int startingRank) {
        if (channelIds != null) {
            int rank = startingRank;
            ContentValues values = new ContentValues();
            for (String channelId : channelIds) {
                values.clear();
                values.put("channelId", channelId);
                values.put("kind", Integer.valueOf(flags.ordinal()));
                values.put("rank", Integer.valueOf(rank));
                db.insertOrThrow("rankings", null, values);
                rank++;
            }
            notifyFlagsChanged(flags, channelIds);
            return true;
        }
        return true;
    }

    /**
     * Deletes every ranking and channel row in one transaction, then empties the cache inside it,
     * sending a removal notice for each cached channel still reachable; the commit is marked only
     * after the loop finishes.
     */
    public final void clearAll() {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransactionWithListener(new NamedTransactionListener("clearChannels"));
        try {
            // The where clause "1" matches every row.
            deleteRows(db, "rankings", "1", null);
            deleteRows(db, "channels", "1", null);
            // Entries whose reference is null or already cleared are dropped without a notice;
            // iter.remove empties the map while it is being walked without a
            // concurrent-modification error.
            Iterator<Map.Entry<String, Reference<Channel>>> iter = this.cache.entrySet().iterator();
            while (iter.hasNext()) {
                Reference<Channel> ref = iter.next().getValue();
                if (ref != null) {
                    Channel channel = ref.get();
                    if (channel != null) {
                        notifyDeleted(channel);
                    }
                }
                iter.remove();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final boolean setRankings(Iterable<String> channelIds, ChannelFlags flags) {
        return writeRankings(this.helper.getWritableDatabase(), channelIds, flags);
    }

    /**
     * Ranks continue from the existing count: with three ids already ranked for the kind and two
     * new ones, the new rows get ranks 3 and 4, and listeners receive all five ids, old ones
     * first.
     */
    private boolean writeRankings(SQLiteDatabase db, Iterable<String> channelIds, ChannelFlags flags) {
        List<String> oldChannelList = queryIds(db, flags);
        int rank = oldChannelList.size();
        ContentValues values = new ContentValues();
        for (String channelId : channelIds) {
            values.clear();
            values.put("channelId", channelId);
            values.put("kind", Integer.valueOf(flags.ordinal()));
            values.put("rank", Integer.valueOf(rank));
            db.insertOrThrow("rankings", null, values);
            oldChannelList.add(channelId);
            rank++;
        }
        notifyFlagsChanged(flags, oldChannelList);
        return true;
    }

    /**
     * For SUBSCRIBED, each cached Channel is marked unsubscribed in memory before the ranking rows
     * are deleted; ids not in the cache are skipped, and no channels row is written here.
     */
    public final boolean removeRankings(Iterable<String> channelIds, ChannelFlags flags) {
        for (String channelId : channelIds) {
            Channel channel = (Channel) getCached(channelId);
            if (flags == ChannelFlags.SUBSCRIBED && channel != null) {
                channel.unsubscribe();
            }
        }
        return deleteRankings(this.helper.getWritableDatabase(), channelIds, flags);
    }

    /**
     * Deletes this kind's rows whose channelId is listed, then drops those ids from the list read
     * beforehand and dispatches the rest: a, b, c minus b gives a, c. List.remove drops only the
     * first occurrence of each id.
     */
    private boolean deleteRankings(SQLiteDatabase db, Iterable<String> channelIds, ChannelFlags flags) {
        List<String> oldChannelList = queryIds(db, flags);
        String idList = joinDoubleQuoted(channelIds);
        String query = "kind = (?)" + " AND channelId IN (" + idList + ")";
        // The kind is bound as a parameter, formatted with Locale.US so the ordinal is written in
        // ASCII digits; the ids are spliced into the SQL text as quoted literals.
        deleteRows(db, "rankings", query, new String[]{String.format(Locale.US, "%1$d", new Object[]{Integer.valueOf(flags.ordinal())})});
        for (String channelId : channelIds) {
            oldChannelList.remove(channelId);
        }
        notifyFlagsChanged(flags, oldChannelList);
        return true;
    }

    /**
     * Sets isSubscribed to 1 for the first list and 0 for the second, updating each matching
     * cached Channel too; the ids are inlined by joinQuoted, so no arguments are bound, and no
     * transaction is opened here.
     */
    public final void subscribeChannels(Iterable<String> subscribedChannelIds, Iterable<String> unsubscribedChannelIds) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isSubscribed", "1");
        db.update("channels", cv, new StringBuilder("channelId").append(" IN (").append(joinQuoted(subscribedChannelIds)).append(")").toString(), new String[0]);
        for (String channelId : subscribedChannelIds) {
            Channel channel = (Channel) getCached(channelId);
            if (channel != null) {
                channel.subscribe();
            }
        }
        unsubscribeChannels(db, unsubscribedChannelIds);
    }

    private void unsubscribeChannels(SQLiteDatabase db, Iterable<String> channelIds) {
        ContentValues cv = new ContentValues();
        cv.put("isSubscribed", "0");
        db.update("channels", cv, new StringBuilder("channelId").append(" IN (").append(joinQuoted(channelIds)).append(")").toString(), new String[0]);
        for (String channelId : channelIds) {
            Channel channel = (Channel) getCached(channelId);
            if (channel != null) {
                channel.unsubscribe();
            }
        }
    }

    /**
     * Looks the channel up by key, changes only revision and privacy (every other update argument
     * is null) and writes it back.
     */
    public final void updateChannel(String channelId, String revision, ChannelPrivacy privacy) {
        SQLiteDatabase database = this.helper.getWritableDatabase();
        Channel channel = (Channel) findByKey(channelId);
        channel.update(revision, null, null, null, null, privacy, null, null, null, null);
        update(database, channel);
    }

    /**
     * Inside an outer and a nested transaction, optionally clears the kind's rankings, inserts
     * channelIds from rankingStartIndex, upserts channels, and for SUBSCRIBED or MY marks every id
     * in channelIds subscribed. Returns the ids upsertChannels reports as new or changed.
     */
    public final List<String> updateAllRankings(List<Channel> channels, List<String> channelIds, ChannelFlags rankingKind, int rankingStartIndex, boolean clearRankings) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransactionWithListener(new NamedTransactionListener("updateAllChannelStuffNew"));
        try {
            db.beginTransactionWithListener(new NamedTransactionListener(new StringBuilder("channel man: internalInsertAndUpdateChannelRankings for type: ").append(rankingKind).toString()));
            if (clearRankings) {
                clearRankings(db, rankingKind);
            }
            insertRankings(db, channelIds, rankingKind, rankingStartIndex);
            List<String> changedChannelIds = upsertChannels(db, channels);
            // The empty list means no channel is unsubscribed here.
            if (rankingKind == ChannelFlags.SUBSCRIBED || rankingKind == ChannelFlags.MY) {
                subscribeChannels(channelIds, new ArrayList());
            }
            // Closes the nested transaction as successful; the outer one is marked next and ended
            // in the finally block.
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            db.setTransactionSuccessful();
            return changedChannelIds;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns false when no channel has this id, otherwise the result of saving the new icon
     * bytes.
     */
    public final boolean setIcon(String channelId, byte[] imageData) {
        Channel channel = (Channel) findByKey(channelId);
        if (channel == null) {
            return false;
        }
        channel.setIconImage(imageData);
        return update(this.helper.getWritableDatabase(), channel);
    }

    /**
     * Sets the like count and liked flag together; an unknown id is ignored.
     */
    public final void setLikeState(String channelId, int likes, boolean isLiked) {
        Channel channel = (Channel) findByKey(channelId);
        if (channel != null) {
            channel.updateLikes(likes);
            channel.setLiked(isLiked);
            update(this.helper.getWritableDatabase(), channel);
        }
    }

    /**
     * Adds one to the stored count and returns the count read back, so 4 likes become 5; -1 means
     * no channel has this id. isLiked is stored as given.
     */
    public final int addLike(String channelId, boolean isLiked) {
        Channel channel = (Channel) findByKey(channelId);
        if (channel == null) {
            return -1;
        }
        int likes = channel.getLikes() + 1;
        channel.setLikes(likes);
        channel.setLiked(isLiked);
        update(this.helper.getWritableDatabase(), channel);
        return channel.getLikes();
    }

    /**
     * Deletes every ranking row of one kind without notifying listeners; always returns true.
     */
    private static boolean clearRankings(SQLiteDatabase db, ChannelFlags rankingKind) {
        deleteRows(db, "rankings", "kind = (?)", new String[]{String.format(Locale.US, "%1$d", new Object[]{Integer.valueOf(rankingKind.ordinal())})});
        return true;
    }

    /**
     * Upserts the channels within a transaction and commits it; the changed-id list is discarded.
     */
    public final void insertChannels(List<Channel> channels) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransactionWithListener(new NamedTransactionListener("channel man: insertResultList"));
        upsertChannels(db, channels);
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
            return;
        }
    }

    /**
     * Inserts each channel with no stored copy found by key; otherwise merges it into the stored
     * copy, saves that and puts it in the list's slot, so the caller's list ends up holding the
     * stored instances. Returns the ids inserted or seen as changed.
     */
    private List<String> upsertChannels(SQLiteDatabase database, List<Channel> channels) {
        List<String> changedChannelIds = new ArrayList();
        ListIterator<Channel> iter = channels.listIterator();
        while (iter.hasNext()) {
            Channel channel = iter.next();
            String channelId = channel.getId();
            Channel dbChannel = (Channel) findByKey(channelId);
            if (dbChannel == null) {
                changedChannelIds.add(channelId);
                insert(database, channel);
            } else {
                // A stored channel counts as changed when the revision differs, say r1 stored and
                // r2 incoming, or when neither copy has an icon image.
                if (!channel.getRevision().equals(dbChannel.getRevision()) || (channel.getIconImage() == null && dbChannel.getIconImage() == null)) {
                    changedChannelIds.add(channelId);
                }
                dbChannel.mergeFrom(channel);
                iter.set(dbChannel);
                update(database, dbChannel);
            }
        }
        return changedChannelIds;
    }

    public final List<Channel> getChannelsByCreator(String id, boolean includeDefault) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        // Without includeDefault, rows with isA2DefaultChannel = 1 are excluded.
        String where = includeDefault ? String.format("(%1$s = ?)", new Object[]{"creatorUid"}) : String.format("(%1$s = ?) AND %2$s != 1", new Object[]{"creatorUid", "isA2DefaultChannel"});
        return readList(query(db, Channel.CONSTRUCTOR_REQUIRED_FIELDS, where, new String[]{id}, null));
    }

    /**
     * Returns the channels ranked under this kind in ascending rank, joining channels to rankings
     * on channelId.
     */
    public final List<Channel> getChannelsByFlags(ChannelFlags flags) {
        return readList(this.helper.getReadableDatabase().rawQuery("SELECT channels.* FROM channels INNER JOIN rankings ON channels.channelId=rankings.channelId WHERE rankings.kind = ? ORDER BY rankings.rank ASC", new String[]{Integer.toString(flags.ordinal())}));
    }

    public final List<String> getChannelIds(ChannelFlags flags) {
        return queryIds(this.helper.getReadableDatabase(), flags);
    }

    /**
     * Loads RECOMMENDED channels through readMap into a ChannelIndex, then gives it the ranked id
     * order from a second query of rankings.
     */
    public final ChannelIndex getRecommendedChannels() {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        ChannelFlags[] flagsList = new ChannelFlags[]{ChannelFlags.RECOMMENDED};
        StringBuilder sb = new StringBuilder("SELECT channels.* FROM channels INNER JOIN rankings ON channels.channelId=rankings.channelId WHERE ");
        String[] bindArgs = new String[flagsList.length];
        // One kind test per flagsList entry, joined by OR; with the single RECOMMENDED entry the
        // SQL ends WHERE rankings.kind = ? ORDER BY rankings.rank ASC.
        for (int i = 0; i < flagsList.length; i++) {
            if (i != 0) {
                sb.append("OR ");
            }
            sb.append("rankings.kind = ? ");
            bindArgs[i] = Integer.toString(flagsList[i].ordinal());
        }
        sb.append("ORDER BY rankings.rank ASC");
        ChannelIndex index = new ChannelIndex(readMap(db.rawQuery(sb.toString(), bindArgs)));
        index.setChannelOrder(queryIds(db, ChannelFlags.RECOMMENDED));
        return index;
    }

    public final boolean channelExists(String channelId) {
        return existsWhere(this.helper.getReadableDatabase(), "channelId", channelId);
    }

    /**
     * Returns a mutable ArrayList of the kind's ids in ascending rank, which writeRankings and
     * deleteRankings then edit; no rows gives an empty list.
     */
    private static List<String> queryIds(SQLiteDatabase db, ChannelFlags flags) {
        Cursor c = db.rawQuery("SELECT channelId FROM rankings WHERE rankings.kind = ? ORDER BY rankings.rank ASC", new String[]{Integer.toString(flags.ordinal())});
        int count = c.getCount();
        List<String> channelIds = new ArrayList(count);
        c.moveToFirst();
        for (int i = 0; i < count; i++) {
            channelIds.add(c.getString(c.getColumnIndex("channelId")));
            c.moveToNext();
        }
        c.close();
        return channelIds;
    }

    /**
     * Joins elements as comma-separated double-quoted literals: x and y become "x","y", and an
     * empty iterable gives an empty string.
     */
    private static String joinDoubleQuoted(Iterable<String> iterable) {
        StringBuilder sb = new StringBuilder();
        Iterator it = iterable.iterator();
        boolean atBeginningOfList = true;
        while (it.hasNext()) {
            // double any embedded quote so the element stays inside its quoted literal
            String element = ((String) it.next()).replace("\"", "\"\"");
            if (atBeginningOfList) {
                atBeginningOfList = false;
                sb.append("\"").append(element).append("\"");
            } else {
                sb.append(",\"").append(element).append("\"");
            }
        }
        return sb.toString();
    }

    public final void refreshChannel(String channelId) {
        Channel channel = (Channel) findByKey(channelId);
        if (channel != null) {
            channel.incrementAuraCount();
            update(this.helper.getWritableDatabase(), channel);
        }
    }

    /**
     * Queries rankings for this id and kind with countColumns and reports true when the first
     * column of the first row is above zero.
     */
    public final boolean isRanked(String channelId, ChannelFlags kind) {
        Cursor cursor = this.helper.getWritableDatabase().query("rankings", countColumns, String.format("%1$s = (?) AND %2$s = (?)", new Object[]{"channelId", "kind"}), new String[]{channelId, String.valueOf(kind.ordinal())}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads all columns of every channel created by oldUserId and gives each the new creator id
     * and owner username; default channels also get oldUserId replaced in their name, so "id7
     * feed" becomes "nm feed" for newUserName "nm". Each is saved by its own update, with no
     * transaction opened here.
     */
    public final void transferOwnership(String oldUserId, String newUserId, String newUserName) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        List<Channel> channels = readList(query(db, null, String.format("(%1$s = ?)", new Object[]{"creatorUid"}), new String[]{oldUserId}, null));
        for (Channel channel : channels) {
            if (channel.isDefaultChannel()) {
                channel.setName(channel.getName().replace(oldUserId, newUserName));
            }
            channel.setCreatorId(newUserId);
            channel.setOwnerUsername(newUserName);
            update(db, channel);
        }
    }
}
