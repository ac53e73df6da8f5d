package com.rentatix.rentatix.application;

import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ContentTracker {
  // caches of channel flag lookups
  private static final Map<String, Boolean> superChannels = new HashMap<String, Boolean>();
  private static final Map<String, Boolean> subscribedChannels = new HashMap<String, Boolean>();

  /**
   * Download status of content.
   */
  public static enum CONTENT_STATUS {
    CACHED, DOWNLOADING, DOWNLOADING_PROGRESS, SSM, UNSUBSRIBED_OR_UNKNOWN, IRRELEVANT
  }

  public static enum TRACKER_CONTENT_STATUS {
    TRACKER_CONTENT_UNKNOWN, TRACKER_CONTENT_TRACKING_DATA_ONLY, TRACKER_CONTENT_DOWNLOADING_DATA, TRACKER_CONTENT_ALL_DATA
  }

  private final ExecutorService executor;

  public ContentTracker(ExecutorService executor) {
    this.executor = executor;
  }

  protected static TRACKER_CONTENT_STATUS getTrackerStatus(String trackingData) {
    return DataManager.getInstance().getTracker().getTrackerContentStatus(trackingData);
  }

  /**
   * Utility method to check whether a channel is SUPER.
   *
   * @param channelId
   * @return true if SUPER, false otherwise
   */
  public static boolean isSuper(String channelId) {
    // small cache to save repeated db accesses
    boolean isSuper = false;
    // A cached false is also honoured, so a channel gaining the flag needs clearCache to be seen.
    if (superChannels.containsKey(channelId)) {
      isSuper = superChannels.get(channelId);
    } else {
      isSuper = DataManager.getInstance().getRepository().isChannelRanked(channelId, ChannelFlags.SUPER);
      superChannels.put(channelId, Boolean.valueOf(isSuper));
    }
    return isSuper;
  }

  /**
   * Utility method to check whether a channel is subscribed.
   *
   * @param channelId
   * @return true if subscribed, false otherwise
   */
  public static boolean isSubscribed(String channelId) {
    // small cache to save repeated db accesses
    boolean isSub = false;
    if (subscribedChannels.containsKey(channelId)) {
      isSub = subscribedChannels.get(channelId);
    } else {
      isSub = DataManager.getInstance().getRepository().isChannelRanked(channelId, ChannelFlags.SUBSCRIBED);
      subscribedChannels.put(channelId, Boolean.valueOf(isSub));
    }
    return isSub;
  }

  /**
   * Method used to clear channel flag caches (when the flag states have changed - requires a refresh of the cache).
   *
   * @param flag ChannelFlag whose cache is cleared
   */
  public static void clearCache(ChannelFlags flag) {
    if (ChannelFlags.SUPER.equals(flag)) {
      superChannels.clear();
    } else if (ChannelFlags.SUBSCRIBED.equals(flag)) {
      subscribedChannels.clear();
    }
  }

  /**
   * The ids are set before submission so the task never runs without them.
   */
  public final void submit(String dataId, String trackingData, ContentStatusChecker runnable) {

    runnable.setContentIds(dataId, trackingData);

    executor.submit(runnable);
  }


}
