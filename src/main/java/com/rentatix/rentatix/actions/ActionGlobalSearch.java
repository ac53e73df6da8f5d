package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * Searches auras and channels by keyword. Found auras get the names of their channels, which are
 * fetched for channels not among the results. The result is a list of Aura and Channel objects.
 */
public final class ActionGlobalSearch extends DataManagerAction<List<Object>> {
    private final String searchText;
    List<Object> results;
    Map<String, String> channelNames;
    /**
     * May hold null; finishIfReady drops it before counting.
     */
    Set<String> pendingChannelIds;
    /** Channel name requests still to answer; -1 until they are sent. */
    private int namesLeft = -1;

    public ActionGlobalSearch(final String searchText, final ResultCallback<List<Object>> callback) {
        super(callback);
        this.searchText = searchText;
    }

    @Override
    protected final void execute() {
        final MappedRequest request = new MappedRequest(ServerType.PHONE, "/search/global",
                dataManager.getJsonMapper(), GlobalSearchResponse.class);
        request.addHeader("searchText", searchText);
        request.setListener(new GlobalSearchCallback(this));
        request.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

    /**
     * On the first call asks for the name of the channel of every aura found (a channel hit
     * holds its owner's name); each answer (or failure) calls again. When none is left the
     * auras get their channel names and the action finishes.
     */
    static synchronized void finishIfReady(final ActionGlobalSearch search) {
        if (search.namesLeft < 0) {
            // Without this, an aura with no channel id would send a request for id null and be
            // counted.
            search.pendingChannelIds.remove(null);
            // Set before any request is sent, and answers wait on the lock, so each answer
            // decrements from the full count.
            search.namesLeft = search.pendingChannelIds.size();
            for (final String channelId : search.pendingChannelIds) {
                final MappedRequest request = new MappedRequest(ServerType.PHONE, "/channels/get", false,
                        search.dataManager.getJsonMapper(), ChannelDocument.class);
                request.addHeader("id", channelId);
                request.setListener(new GlobalSearchNameCallback(search));
                request.setPriority(2);
                search.dataManager.getSessionManager().enqueueRequest(search.actionId, request);
            }
        } else {
            // Every answer, success or failure, must call here exactly once. A missing call leaves
            // the search unfinished.
            search.namesLeft--;
        }
        // With no pending ids this is 0 on the first call, so the search finishes without any name
        // requests. With 3 ids, the third answer brings it to 0.
        if (search.namesLeft == 0) {
            for (final Object result : search.results) {
                if (result instanceof Aura) {
                    final Aura aura = (Aura) result;
                    final String channelName = search.channelNames.get(aura.getChannelId());
                    // A channel whose name was not fetched leaves the aura's channel name
                    // unchanged.
                    if (channelName != null) {
                        aura.setChannelName(channelName);
                    }
                }
            }
            search.finishWith(search.results);
        }
    }

    /**
     * The "doc" of one search result, held as its JSON fields until its type says whether it is an
     * aura or a channel.
     */
    public static final class GlobalSearchObject extends InterfaceBase {
        /**
         * Collects every field, since the type is only known once the whole doc is read.
         */
        private final Map<String, Object> fields = new HashMap<String, Object>();

        @JsonAnySetter
        public final void setField(final String name, final Object value) {
            fields.put(name, value);
        }

        public final Aura toAura() throws RentatixNumberedException {
            return convert(Aura.class);
        }

        public final Channel toChannel() throws RentatixNumberedException {
            return convert(Channel.class);
        }

        private <T> T convert(final Class<T> type) throws RentatixNumberedException {
            try {
                // A field that does not fit the target type raises IllegalArgumentException. It is
                // reported as the download error resource.
                return DataManager.getInstance().getJsonMapper().convertValue(fields, type);
            } catch (IllegalArgumentException e) {
                throw new RentatixNumberedException(R.string.rentatix_basicDownloadManagerError);
            }
        }
    }
}
