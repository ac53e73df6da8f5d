package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests and handles channel lists from the server.
 */
public final class ChannelListAction2 extends DataManagerAction<List<String>> {

	/**
     * Listener for handling channel list page replies.
     */
    private final RequestCallback resultCallback = new ChannelListCallback2(this);

    /**
     * Notifier for channel page storage actions.
     */
    final RequestCallback pageCallback = new ChannelPageCallback(this);

    /**
     * Accumulates channel ids across every page and type; handed to finishWith once all types are
     * exhausted.
     */
    final List<String> channelIds = new ArrayList<String>();

    /**
     * Queue of channel types still to page through; the head is the type being fetched, and it is
     * removed once a short page arrives.
     */
    final List<ChannelFlags> flags;

    /**
     * Map containing the paging state for each channel type.
     */
    final Map<ChannelFlags, ChannelListPageState> pagingStates = new HashMap<ChannelFlags, ChannelListPageState>(5);

    /**
     * Creates a new channel list request to the default set of flags
     */
    public ChannelListAction2() {
        this(null);
    }


    /**
     * Creates a new channel list request for the default set of flags.
     * @param callback Callback to receive results; can be {@code null}
     */
    public ChannelListAction2(final ResultCallback<List<String>> callback) {
        super(callback);

        	// Each type pages independently with its own endpoint, offset and fetch state.
        	this.pagingStates.put(ChannelFlags.SUPER, new ChannelListPageState(this, "/channels/listSuper"));
        	this.pagingStates.put(ChannelFlags.RECOMMENDED, new ChannelListPageState(this, "/channels/listRecommended"));
        	this.pagingStates.put(ChannelFlags.MY, new ChannelListPageState(this, "/channels/listOwned"));
        	this.pagingStates.put(ChannelFlags.SUBSCRIBED, new ChannelListPageState(this, "/channels/listSubscribed"));
		

        // Order here is the order the types are fetched: super, recommended, owned, then
        // subscribed.
        this.flags = new ArrayList<ChannelFlags>(5);
        this.flags.add(ChannelFlags.SUPER);
        this.flags.add(ChannelFlags.RECOMMENDED);
        this.flags.add(ChannelFlags.MY);
        this.flags.add(ChannelFlags.SUBSCRIBED);
    
    }

    /** {@inheritDoc} */
    @Override
    protected final void execute() {
        this.loadNextPage();
    }

    /** {@inheritDoc} */
    @Override
    protected final long getLoginDelay() {
        // Delay in milliseconds, 60000 being one minute.
        return 60000L;
    }
    
    /**
     * Begins a page request for the next type of channels.
     */
    final void loadNextPage() {
        if (!this.flags.isEmpty()) {
            ChannelFlags type = this.flags.get(0);

            // Only the subscribed list passes true for this flag.
            MappedRequest request = new MappedRequest(
                    ServerType.PHONE,
                    this.pagingStates.get(type).url,
                    type == ChannelFlags.SUBSCRIBED,
                    this.dataManager.getJsonMapper(),
                    ChannelListResponse3.class);
            request.addHeader("includeDocs", "true");
            // With a page size of 50, skip runs 0, 50, 100 and so on for each type.
            request.addHeader("limit", ChannelListAction2.CHANNEL_PAGE_SIZE);
            request.addHeader("skip", this.pagingStates.get(type).offset);
        
            // Append location data to super aura list.
            if (type == ChannelFlags.SUPER) {
                final DataManager dataManager = DataManager.getInstance();
                final LatLong lastTagLocation = dataManager.getRegistry().getLatLong();
                if (lastTagLocation != null) {
                    request.addHeader("latitude", Double.toString(lastTagLocation.getLatitude()));
                    request.addHeader("longitude", Double.toString(lastTagLocation.getLongitude()));
                }
            }
            request.setListener(this.resultCallback);
            request.setPriority(4);

            // The offset is advanced before the reply arrives, so the callback subtracts the page
            // size again to recover this page's start offset.
            this.pagingStates.get(type).offset = this.pagingStates.get(type).offset + ChannelListAction2.CHANNEL_PAGE_SIZE;
    
            this.dataManager.getSessionManager().enqueueRequest(this.actionId, request);
        } else {
        	// No more flags = no more pages for us
        	this.finishWith(this.channelIds);
        }
    }

    /**
     * Number of channels to request per page.
     */
    static final int CHANNEL_PAGE_SIZE = 50;

    
}
