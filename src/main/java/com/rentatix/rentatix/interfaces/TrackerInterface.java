/*
 * Contract for the tracking and augmentation engine. It takes camera frames, images, auras, links
 * and overlays, and has calls to set up and clean up GL. It also reacts to taps and gestures.
 * Content goes in through the add methods and comes out through removeItems or removeOverlay.
 * Tracker events, errors and found auras come back through registered callbacks and listeners.
 */
package com.rentatix.rentatix.interfaces;

import android.app.Activity;
import android.graphics.Bitmap;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.ContentTracker.TRACKER_CONTENT_STATUS;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.ui.TranslatedWebView;

import java.util.Collection;
import java.util.List;

public interface TrackerInterface {
    Bitmap createThumbnail(int width, int height, int rotation);
    void pauseTracking();
    /**
     * Parameters run left, right, bottom, top, not the more common left, top, right, bottom.
     */
    void setViewport(int left, int right, int bottom, int top);
    /**
     * Each image comes with an id, a date string named isodate, and flags for Base64 encoding and
     * inversion.
     */
    void addImage(Bitmap image, String cdrId, String isodate, boolean isBase64Encoded, boolean invertImage);
    void addAura(Aura aura);
    void addAuraLink(AuraLink link, String cdrId, String isodate);
    void removeOverlay(Overlay overlay);
    void setAugmentationEventHandler(AugmentationEventHandler eventHandler);
    void showWebView(TranslatedWebView view, Activity activity);
    void runOnTrackerThread(Runnable runnable);
    /**
     * Takes four id sets, one for each kind of item, so several kinds can be removed in one call.
     */
    void removeItems(java.util.Set<String> worldIds, java.util.Set<String> auraIds, java.util.Set<String> overlayIds, java.util.Set<String> linkIds);
    /**
     * The delay is given in seconds as a double, not in milliseconds.
     */
    void runAfterDelay(Runnable runnable, double seconds);
    /**
     * onCompletion runs once the requested augmentation data has been handled.
     */
    void downloadAugmentationData(Collection<String> altIds, Collection<String> overlayIds, Collection<String> auraIds, Runnable onCompletion);
    void setPaused(boolean paused);
    /**
     * Hands one camera frame to the tracker; onComplete runs when the frame is done with (it
     * gives the buffer back to the camera).
     */
    void processImageData(byte[] frame, boolean overwrite, boolean isNative, Runnable onComplete);
    void addOverlay(Overlay overlay);
    void setTrackingMode(int mode);
    void setWorldModel(WorldModel model);
    /** The width in pixels of the camera frames the tracker takes. */
    int getFrameWidth();
    void cleanUpAugmentations();
    void cleanupGL();
    void continueRotate(float x, float y, double radians);
    void continueSwipe(float x, float y);
    void continueZoom(float x, float y, double scale, double ratio);
    void copyAugmentationDataFromTempFile(String tempFilePath, String augmentationId, String revision, boolean extractToFileSystem);
    /** The height in pixels of the camera frames the tracker takes. */
    int getFrameHeight();
    void destroy();
    void didDoubleTap(float x, float y);
    void didTouch();
    void doScheduledGpuWork();
    AugmentationEventHandler getAugmentationEventHandler();
    void endRotate(float x1, float y1, double radians);
    void endSwipe(float x1, float y1);
    void endZoom(float x1, float y1, double scale, double ratio);
    boolean isReady();
    List<BasicCouchObject> getAllAuraIdRevs();
    List<BasicCouchObject> getAllOverlayIdRevs();
    TRACKER_CONTENT_STATUS getTrackerContentStatus(String id);
    void reset();
    List<BasicCouchObject> getLoadedOverlays();
    void loadAugmentationJob(long augmentationJobPtr);
    void notifyFailedToLoadOverlayData(String overlayId);
    void selectAugmentation(float x, float y);
    /**
     * The callback receives an event type, a code, a module name and a details string for each
     * error.
     */
    void setAugmentationErrorCallback(TrackerErrorLogger callback);
    void setTrackerEventCallback(TrackerEventHandler callback);
    void setupGlCamera(int width, int height, boolean widescreen);
    /**
     * Rotate, swipe and zoom each follow a start, continue, end sequence of calls. Rotate also
     * passes radians, and zoom also passes a scale and a ratio.
     */
    void startRotate(float x1, float y1, double radians);
    void startSwipe(float x1, float y1);
    void startZoom(float x1, float y1, double scale, double ratio);
    void trackerStart();
    void trackerStop();
    /**
     * Paired with removeAuraListener for registering and unregistering TrackerAuraListener
     * callbacks.
     */
    void addAuraListener(TrackerAuraListener listener);
    void removeAuraListener(TrackerAuraListener listener);
}
