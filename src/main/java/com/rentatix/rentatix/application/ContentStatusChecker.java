/*
 * Turns a content item's subscription and tracking state into a single CONTENT_STATUS callback for
 * a subclass. The subclass stores the ids with setContentIds before the task runs, and run then
 * calls onContentStatus exactly once.
 */
package com.rentatix.rentatix.application;

public abstract class ContentStatusChecker implements Runnable {
    public ContentStatusChecker() {
        this.contentId = null;
        this.contentKey = null;
    }
    
    /**
     * A null id yields UNSUBSRIBED_OR_UNKNOWN. SSM is reported only when the key is super and not
     * subscribed. Otherwise the tracker status picks CACHED, DOWNLOADING or DOWNLOADING_PROGRESS,
     * and any other status gives UNSUBSRIBED_OR_UNKNOWN.
     */
    @Override
    public final void run() {
        if(this.contentId == null) {
            this.onContentStatus(ContentTracker.CONTENT_STATUS.UNSUBSRIBED_OR_UNKNOWN);
        }
        else {
            boolean isSSm = ContentTracker.isSuper(this.contentKey);
            if(ContentTracker.isSubscribed(this.contentKey) || !isSSm) {
                switch(ContentTracker.getTrackerStatus(this.contentId)) {
                    case TRACKER_CONTENT_ALL_DATA: {
                        this.onContentStatus(ContentTracker.CONTENT_STATUS.CACHED);
                        return;
                    }
                    case TRACKER_CONTENT_TRACKING_DATA_ONLY: {
                        this.onContentStatus(ContentTracker.CONTENT_STATUS.DOWNLOADING);
                        return;
                    }
                    case TRACKER_CONTENT_DOWNLOADING_DATA: {
                        this.onContentStatus(ContentTracker.CONTENT_STATUS.DOWNLOADING_PROGRESS);
                        return;
                    }
                    default: {
                        this.onContentStatus(ContentTracker.CONTENT_STATUS.UNSUBSRIBED_OR_UNKNOWN);
                        return;
                    }
                }
            }
            
            this.onContentStatus(ContentTracker.CONTENT_STATUS.SSM);
        }
    }
    
    /**
     * Must be called before run; without it contentId stays null and run reports
     * UNSUBSRIBED_OR_UNKNOWN.
     */
    protected final void setContentIds(String contentId, String contentKey) {
        this.contentId = contentId;
        this.contentKey = contentKey;
    }
    
    protected abstract void onContentStatus(ContentTracker.CONTENT_STATUS status);

    private String contentId;
    private String contentKey;
}
