package com.rentatix.rentatix.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.actions.AuraInfo;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.augmentationevents.LogEventRecord;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Front end to the database stores. Most requests are wrapped in a task and posted to one
 * background thread, so they run one at a time in the order they were posted. A few methods run
 * directly on the calling thread instead. Results go to an optional RequestCallback, and a null
 * callback means the result is dropped.
 */
public final class DatabaseManager
{
    /**
     * Message logger.
     */
    final static Logger LOG = new Logger("DBManager");
    
    /* Public members: ========================================================================== */
    
    public DatabaseManager(final Context context, final SharedPreferences preferences, final Handler handler)
        throws RentatixNumberedException
    {
        // Initialise the database helper and the stores.
        this.database = new RentatixDatabaseHelper(context, preferences);
        // All stores share one database helper, so closing it in shutdown affects every store.
        this.channelManager = new ChannelRepository(this.database, handler);
        this.auraStore = new AuraRepository(this.database);
        this.usageStore = new UsageRepository(this.database);
        this.thumbnailStore = new TriggerThumbnailRepository(this.database);
        this.viewedAuraStore = new ViewedAuraRepository(this.database);
        this.dataStore = new MatchingCacheRepository(this.database);
        
        // Start a separate thread to handle database access. Requests
        // are posted to its handler and run there in order.
        final RepositoryThread thread = new RepositoryThread(this, "DatabaseBackgroundThread");
        // The thread assigns this.handler from inside its own run method. The wait loop below
        // depends on that assignment.
        thread.start();
        
        // Wait for the new thread to create its handler, so that no
        // request is posted before it exists.
        while (this.handler == null)
        {
            // Handler is not volatile, so this loop relies on Thread.sleep letting the new value
            // become visible. An interrupt is swallowed and the loop keeps polling, so the
            // constructor returns only once the handler exists.
            try
            {
                // Polls every 20 ms. For example, a thread that needs 50 ms to start costs three
                // sleeps.
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // Ignore interruptions and keep waiting.
            }
        }
    }
        
    // Manager routines:
    
    /**
     * Add a listener to the channel repository.
     *
     * @param listener  The listener to be notified of channel changes.
     */
    public void addListener(final ChannelManagerListener listener)
    {
        // Pass on to the manager implementation.
        this.channelManager.addListener(listener);
    }
      
    /**
     * Remove a listener from the channel repository.
     *
     * @param listener  The listener that should no longer be notified.
     */
    public void removeListener(final ChannelManagerListener listener)
    {
        // Pass on to the manager implementation.
        this.channelManager.removeListener(listener);
    }
     
    /**
     * Hide an Aura for this session and remove its view record, on the
     * calling thread.
     *
     * @param auraId  Text identifier for the Aura to hide.
     */
    public void hideAura(final String auraId)
    {
        // Ask the stores to hide the Aura and drop its view record.
        this.auraStore.hideAura(auraId);
        // Runs on the calling thread, not the background thread, so it is not ordered with the
        // posted tasks.
        this.viewedAuraStore.deleteByKey(auraId);
    }
      
    /**
     * Post a request to remove the given sets of records.
     *
     * @param removeAuras  The full set of Auras that should be removed.
     * @param removeViews  The full set of views that should be removed.
     * @param removeThumbnails The full set of trigger thumbnails that should be removed.
     */
    public void postReplaceSets(final Set<String> removeAuras, final Set<String> removeViews, final Set<String> removeThumbnails)
    {
        // Post the task for later execution.
        this.handler.post(new ReplaceSetsTask(this, removeAuras, removeViews, removeThumbnails));
    }
      
    /**
     * Directly remove the given sets of records, on the calling thread.
     *
     * @param removeAuras  The full set of Auras that should be removed,
     *                     or null to keep the Auras.
     * @param removeViews  The full set of views that should be removed.
     * @param removeThumbnails The full set of trigger thumbnails that should be removed.
     */
    public void replaceSets(final Set<String> removeAuras, final Set<String> removeViews, final Set<String> removeThumbnails)
    {
        // A null Aura set leaves the Auras alone, while the view and thumbnail sets are always
        // passed on as given.
        if (removeAuras != null)
        {
            this.auraStore.removeAurasByIds(removeAuras);
        }
        // Runs on the calling thread. The posted ReplaceSetsTask performs the same three steps in
        // the same order.
        this.viewedAuraStore.deleteViews(removeViews);
        
        this.thumbnailStore.deleteThumbnails(removeThumbnails);
    }
      
    /**
     * Post a request for the given Aura to be saved in the database.
     *
     * @param newAura The Aura that should be saved.
     */    
    public void postSaveAura(final Aura newAura)
    {
        // Post the task for later execution.
        this.handler.post(new SaveAuraTask(this, newAura));
    }
      
    /**
     * Direct access method to store a collection of Auras in the database.
     *
     * @param newAuras  The Auras that should be updated (or added) in the
     *                  database.
     */
    public void saveAuras(final Collection<Aura> newAuras)
    {
        // Runs on the calling thread rather than being posted to the background thread.
        this.auraStore.addOrUpdateAuras(newAuras);
    }
      
    /**
     * Post a request to store a channel's icon image.
     *
     * @param channelId     The channel whose icon is stored.
     * @param iconData      The array of bytes to be stored.
     * @param resultHandler This call-back interface will be used to call back
     *                      with the result of executing the call.
     */
    public void saveData(final String channelId, final byte[] iconData, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new SaveBytesTask(this, channelId, iconData, resultHandler));
    }
 
    /**
     * Post a request to store a channel's like count and liked state.
     *
     * @param channelId    The channel the request refers to.
     * @param likes        The like count to store.
     * @param isLiked      Whether the user likes the channel.
     * @param resultHandler  The call-back notified with the result.
     */
    public void setChannelLikes(final String channelId, final int likes, final boolean isLiked,
    		final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new SetFlagTask(this, channelId, likes, isLiked, resultHandler));
    }
 
    /**
     * Post a request to store an Aura's like count and liked state.
     *
     * @param auraId       The Aura the request refers to.
     * @param likes        The like count to store.
     * @param isLiked      Whether the user likes the Aura.
     * @param resultHandler  The call-back notified with the result.
     */
    public void setAuraLikes(final String auraId, final int likes, final boolean isLiked,
    		final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new SetOtherFlagTask(this, auraId, likes, isLiked, resultHandler));
    }

    /**
     * Post to the handler a request to add one like to a given channel.
     *
     * @param channelId      An identifier for the liked channel.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the new like count.
     */
    public void addChannelLike(final String channelId, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new CountTask(this, channelId, resultHandler));
    }

    /**
     * Post to the handler a request to add one like to a given Aura.
     *
     * @param auraId         An identifier for the liked Aura.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the new like count.
     */
    public void addAuraLike(final String auraId, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new CountOtherTask(this, auraId, resultHandler));
    }

    /**
     * Post a request for the unplaced Auras of a given creator.
     *
     * @param creatorName    The user name of the creator.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the result of the fetch.
     */
    public void fetchUnplacedAurasByCreator(final String creatorName, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new FetchChannelAurasTask(this, creatorName, resultHandler));
    }

    /**
     * Post a request for the Aura matching the given identifier.
     *
     * @param auraId         An identifier for the Aura to fetch.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the result of the fetch.
     */
    public void fetchAura(final String auraId, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new FetchAuraTask(this, auraId, resultHandler));
    }

    /**
     * Post a request for an Aura at a given revision.
     *
     * @param auraId     An identifier for the Aura to fetch.
     * @param revision   The revision the stored Aura must match.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the result of the fetch.
     */
    public void fetchAuraAtRevision(final String auraId, final String revision, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new FetchAuraByNameTask(this, auraId, revision, resultHandler));
    }

    /**
     * Post a request to look up the stored Auras for a list of objects by
     * identifier and revision.
     *
     * @param entries        The list of objects that are to be
     *                       looked-up in the database.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the result of the lookup.
     */
    public void fetchAurasForObjects(final List<BasicCouchObject> entries, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new SaveAurasTask(this, entries, resultHandler));
    }
 
    /**
     * Post a request to update the channel rankings.
     *
     * @param fetchedChannels  The channels to work with.
     * @param channelIds       The identifiers to rank, in rank order.
     * @param rankingKind      The kind of ranking to write.
     * @param startRank        The rank of the first identifier.
     * @param clearRankings    Whether the kind's existing rankings are cleared first.
     * @param resultHandler    This call-back interface will be used to call back
     *                         on a worker thread with the result of the querying.
     */
    public void queryChannels(final List<Channel> fetchedChannels, final List<String> channelIds, final ChannelFlags rankingKind, final int startRank, final boolean clearRankings, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new QueryChannelsTask(this, fetchedChannels, channelIds, rankingKind, startRank, clearRankings, resultHandler));
    }

    /**
     * Post a request to store a list of channels.
     *
     * @param channelSet     List of Channel objects.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the stored list.
     */
    public void saveChannels(final List<Channel> channelSet, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new SaveChannelsTask(this, channelSet, resultHandler));
    }

    /**
     * Post a request for a single channel.
     *
     * @param channelId      An identifier for the requested channel.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the result of the fetch.
     */
    public void fetchChannelByName(final String channelId, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new FetchChannelTask(this, channelId, resultHandler));
    }

    /**
     * Post a request to check whether a channel is available in the
     * database.
     *
     * @param channel       Identifier of the channel to check.
     * @param resultHandler The call-back notified with the result.
     */
    public void channelExists(final String channel, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new ChannelExistsTask(this, channel, resultHandler));
    }

    /**
     * Post a request to load the channels of the given owner.
     *
     * @param owner      Identifier of the owner.
     * @param getHidden  Whether hidden channels are included.
     * @param getCount   Whether the number of Auras in each channel
     *                   is filled in as well.
     * @param resultHandler  The call-back notified with the result.
     */
    public void loadChannels(final String owner, final boolean getHidden, final boolean getCount, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new LoadChannelsTask(this, owner, getHidden, getCount, resultHandler));        
    }

    /**
     * Post a request for the recommended channels.
     *
     * @param resultHandler     The call-back notified with the result.
     */
    public void fetchRecommendedChannels(final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new FetchStatisticsTask(this, resultHandler));
    }

    /**
     * Post a request for all channels that match the given flags.
     *
     * @param channelMask   The flags that channels must match.
     * @param resultHandler This event handler will be used to notify the
     *                      caller of channels that match the mask.
     */
    public void fetchChannelsByFlags(final ChannelFlags channelMask, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new FetchChannelsByFlagsTask(this, channelMask, resultHandler));
    }

    /**
     * Post a request for the identifiers of all channels that match
     * the given flags.
     *
     * @param channelMask       The flags that channels must match.
     * @param resultHandler     The call-back notified with the result.
     */
    public void fetchChannelNames(final ChannelFlags channelMask, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new FetchChannelNamesTask(this, channelMask, resultHandler));
    }

    /**
     * Post a request to set the given flags on channels.
     *
     * @param channelIDs A list of channel identifiers.
     * @param flags      The flags to set.
     */
    public void checkChannelFlags(final Iterable<String> channelIDs, final ChannelFlags flags)
    {
        // Post the task for later execution.
        this.handler.post(new CheckChannelFlagsTask(this, channelIDs, flags));
    }

    /**
     * Post a request to remove the given flags from channels.
     *
     * @param channelIDs A list of channel identifiers.
     * @param flags      The flags to remove.
     */
    public void updateChannelFlags(final Iterable<String> channelIDs, final ChannelFlags flags)
    {
        // Post the task for later execution.
        this.handler.post(new UpdateChannelFlagsTask(this, channelIDs, flags));
    }
    
    /**
     * Post a request to remove a channel from the channel repository.
     *
     * @param channelId The identifier of the channel.
     */
    public void removeChannel(final String channelId)
    {
        // Post the task for later execution.
        this.handler.post(new HasChannelTask(this, channelId));
    }
 
    /**
     * Test whether a channel has the given flags.
     *
     * @param channel       A channel identifier.
     * @param channelMask   The flags to test.
     *
     * @return Whether the flags are set for the channel.
     */
    public boolean isChannelRanked(final String channel, final ChannelFlags channelMask)
    {
        // Pass through to the repository class:
        return this.channelManager.isRanked(channel, channelMask);
    }

    /**
     * Post a request to add one to a channel's Aura count.
     *
     * @param channelId The identifier of the channel.
     */
    public void incrementChannelAuraCount(final String channelId)
    {
        // Post the task for later execution.
        this.handler.post(new ClearChannelTask(this, channelId));
    }

    /**
     * Post a request to transfer a user's channels to a new owner and rename the
     * creator of their Auras. Nothing is posted unless the old user id,
     * the new user id and the new user name are all non-empty.
     *
     * @param oldUserId         The old owner's identifier.
     * @param newUserId         The new owner's identifier.
     * @param oldUserName       The old owner's user name.
     * @param newUserName       The new owner's user name.
     */
    public void registerChannelAura(final String oldUserId, final String newUserId, final String oldUserName, final String newUserName)
    {
    	// Protect against obviously bad input:
    	if ( (null != oldUserId) && (! "".equals(oldUserId)) && (null != newUserId) && (! "".equals(newUserId)) &&
    		(null != newUserName) && (! "".equals(newUserName)) )
    	{
    		// Post the task for later execution:
    		this.handler.post(new RegisterAuraTask(this, oldUserId, newUserId, newUserName, oldUserName));
    	}
    }

    /**
     * Post a request to set the owner name on the channels that a user
     * created, renaming their default channels to match.
     *
     * @param userId           The identifier of the user.
     * @param userName         The user name to set.
     * @param resultHandler    The call-back notified with the result.
     */
    public void updateChannelOwnerName(final String userId, final String userName, final RequestCallback resultHandler)
    {
    	// Report obviously bad input to the caller; only good input is posted.
    	if ( (null == userId) || ("".equals(userId)) ||
            (null == userName) || ("".equals(userName)) )
    	{
    		// Any callback receives the user name, which may be null or empty.
    		notifyResult(resultHandler, userName);
    	}
    	else
    	{
    		// Post the task for later execution.
    		this.handler.post(new UpdateStringTask(this, userId, userName, resultHandler));
    	}
    }

    /**
     * Post a request with three non-empty strings and a flag. When any of
     * the strings is null or empty, a database error is reported instead.
     * 
     * @param auraId        The identifier of the Aura.
     * @param auraRev       The new revision of the Aura.
     * @param channelId     The channel the Aura now belongs to.
     * @param fetchOnSuccess Whether the result says if the channel is stored.
     * @param auraHandler   The call-back notified with the result.
     */
    public void saveAuraDetails(final String auraId, final String auraRev, final String channelId, final boolean fetchOnSuccess, final RequestCallback auraHandler)
    {
    	// Protect against obviously bad input:
    	if ( (null == auraId) || ("".equals(auraId)) || (null == auraRev) || ("".equals(auraRev)) ||
       		(null == channelId) || ("".equals(channelId)) )
       	{
       		// Notify the calling handler (if any) of the error.
       		if (null != auraHandler)
       		{
       			// The error is reported synchronously on the calling thread, whereas a valid
       			// request reports its result later from the background thread.
       			auraHandler.onFailure(R.string.rentatix_databaseError);
       		}
       	}
       	else
       	{
       		// Post the task for later execution.
       		this.handler.post(new ConditionalQueryTask(this, auraId, auraRev, channelId, fetchOnSuccess, auraHandler));
       	}
    }

    /**
     * Post a request to clear the stored channels, views and Auras. The
     * result is the list of removed Auras.
     *
     * @param auraHandler   The call-back notified with the result.
     */
    public void clearChannelsViewsAndAuras(final RequestCallback auraHandler)
    {
        // Post the task for later execution.
        this.handler.post(new ResetRepositoryTask(this, auraHandler));
    }

    /**
     * Post a request to update two lists of channels.
     *
     * @param subscribedIds     The identifiers of the channels to mark subscribed.
     * @param unsubscribedIds   The identifiers of the channels to mark unsubscribed.
     */
    public void updateChannelLists(final Iterable<String> subscribedIds, final Iterable<String> unsubscribedIds)
    {
        // Post the task for later execution.
        this.handler.post(new BulkUpdateTask(this, subscribedIds, unsubscribedIds));
    }

    /**
     * Post a request that changes the privacy of a channel.
     * 
     * @param channelID        The text identifier of the channel.
     * @param revision         The channel's new revision.
     * @param privacy          The new privacy setting.
     */
    public void setChannelPrivacy(final String channelID, final String revision, final ChannelPrivacy privacy)
    {
    	// The revision is held in the task until it runs on the background thread.
    	this.handler.post(new SetChannelPrivacyTask(this, channelID, revision, privacy));
    }

    /**
     * Post a request to save a usage event.
     *
     * @param nextItem       The event that will be saved to the database.
     * @param resultHandler  The call-back that is notified of success
     *                       or failure of the save.
     */
    public void saveItem(final UsageEvent nextItem, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new SaveHandlerTask(this, nextItem, resultHandler));
    }
 
    /**
     * Post a request to save an augmentation event.
     *
     * @param nextEvent      The event that is inserted into the database.
     * @param resultHandler  The call-back that is notified of success
     *                       or failure of the insert.
     */
    public void logAugmentationEvent(final LogEventRecord nextEvent, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new SaveAugmentationEventTask(this, nextEvent, resultHandler));
    }
 
    /**
     * Post a request to load the saved usage events.
     *
     * @param resultHandler    The call-back interface to which the
     *                         usage events are returned.
     */
    public void loadUsageEvents(final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new LoadHandlersTask(this, resultHandler));
    }

    /**
     * Post a request to load the saved error events.
     *
     * @param resultHandler    The call-back interface to which the
     *                         result is sent.
     */
    public void loadErrorEvents(final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new LoadOtherHandlersTask(this, resultHandler));
    }

    /**
     * Post a request to delete a list of usage events.
     *
     * @param nextItems     The events that are deleted from the database.
     */
    public void deleteEvents(final List<UsageEvent> nextItems)
    {
        // Post the task for later execution.
        this.handler.post(new SaveHandlerListTask(this, nextItems));
    }
 
    /**
     * Post a request to save a trigger thumbnail.
     *
     * @param nextItem     The record that is stored in the database.
     */
    public void saveRecord(final TriggerThumbnail nextItem)
    {
        // Post the task for later execution.
        this.handler.post(new SaveGroupTask(this, nextItem));
    }

    /**
     * Post a request for a stored trigger thumbnail.
     * 
     * @param thumbnailId    The identifier of the thumbnail to look up.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the result of the lookup.
     */
    public void fetchTriggerThumbnail(final String thumbnailId, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new LoadByKeyTask(this, thumbnailId, resultHandler));
    }

    /**
     * Post a lookup by identifier and timestamp.
     *
     * @param auraID         The identifier to look up.
     * @param viewedAt       The time of the view, passed on with the request.
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the result of the lookup.
     */
    public void fetchWithTimestamp(final String auraID, final long viewedAt, final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new CountByIdTask(this, auraID, viewedAt, resultHandler));
    }

    /**
     * Post a request for the identifiers of all viewed Auras.
     *
     * @param resultHandler  This call-back interface will be used to call back
     *                       on a worker thread with the result of the lookup.
     */
    public void fetchViewedAuraIds(final RequestCallback resultHandler)
    {
        // Post the task for later execution.
        this.handler.post(new LoadNamesTask(this, resultHandler));
    }
 
    /**
     * Post a request to save an action. A null action is reported
     * as a database error.
     *
     * @param newAction      The action that is stored.
     * @param actionHandler  A simple call-back, notified with the result.
     */
    public void saveAction(final AuraInfo newAction, final RequestCallback actionHandler)
    {
        // A null action never reaches the background thread. Its error is reported synchronously
        // on the caller's thread.
        if (null == newAction)
        {
       		// Notify any call-back handler of the error.
       		if (null != actionHandler)
       		{
       			actionHandler.onFailure(R.string.rentatix_databaseError);
       		}
        }
        else
        {
            // Post the task for later execution.
            this.handler.post(new SaveActionTask(this, newAction, actionHandler));
        }
    }
    
    // Internal repository objects for each of the different stores:
    final TriggerThumbnailRepository  thumbnailStore;
    /**
     * These stores are read directly by the tasks on the background thread.
     */
    final AuraRepository              auraStore;
    final ChannelRepository      channelManager;
    final ViewedAuraRepository        viewedAuraStore;
    final UsageRepository            usageStore;
    
    // Handler of the background thread that runs the repository operations.
    Handler handler;
    
    // The database helper shared by all stores.
    private final RentatixDatabaseHelper database;

    // Matching cache store.
    private final MatchingCacheRepository dataStore;
        
    /**
     * Stop the background thread and close the database.
     */
    public void shutdown()
    {
        // Quit the background thread's message loop, then close the database.
        handler.getLooper().quit();
        // Quitting the looper stops the message loop, and tasks still queued do not run. A task
        // already running is waited for; the database is then closed from the calling thread.
        try
        {
            handler.getLooper().getThread().join();
        }
        catch (InterruptedException e)
        {
            // closed without waiting further
        }
        this.database.close();
    }

    // Package routines used by the tasks:

    /**
     * Deliver a task's result to the given call-back, if there is one.
     *
     * @param resultHandler  A possibly null call-back.
     * @param result         The result to deliver.
     */
    static void deliverResult(final RequestCallback resultHandler, final Object result)
    {
        // A null callback is allowed, and then the result is silently dropped.
        notifyResult(resultHandler, result);
    }

    /**
     * Report a database error to the given call-back, if there is one.
     *
     * @param resultHandler  A possibly null call-back.
     */
    static void reportDatabaseError(final RequestCallback resultHandler)
    {
        // The error is sent as a string resource identifier through the callback's failure method.
        if (null != resultHandler)
        {
            resultHandler.onFailure(R.string.rentatix_databaseError);
        }
    }

    // Private routines:
    
    /**
     * Present a result to the given call-back, if one was provided.
     *
     * @param resultHandler    A possibly null reference to the call-back.
     * @param innerResult      The result to pass on.
     */
    private static void notifyResult(final RequestCallback resultHandler, final Object innerResult)
    {
        // A null handler is skipped, so callers may pass null when they want no reply.
        if (null != resultHandler)
        {
            resultHandler.onSuccess(innerResult);
        }
    }
}
