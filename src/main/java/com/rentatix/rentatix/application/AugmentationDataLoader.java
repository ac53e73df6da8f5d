/*
 * Turns data-required events into download requests and feeds the results into the tracker held by
 * the DataManager singleton. onDataRequiredEvent picks a URL and a callback for each
 * AugmentationDataRequired or OverlayGetDataRequired event and hands the request to
 * DataManager.execute; the callbacks are built with this loader. The static handlers store a
 * downloaded file or a decoded bitmap in the tracker, or raise an error event for a failed
 * non-preload request.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentatix.rentatix.actions.OverlayByIdAction;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;
import com.rentatix.rentatix.dataevents.DataEvent;
import com.rentatix.rentatix.dataevents.OverlayGetDataRequired;
import com.rentatix.rentatix.interfaces.TrackerInterface;

/**
 * Handles augmentation data loading events.
 */
public class AugmentationDataLoader {
  static final Logger log = new Logger("augData");

  /**
   * The temp file is copied into the tracker under the augmentation id and revision from the
   * original request.
   */
  static void onAugmentationDataRetrieved(AugmentationDataRequired augmentationDataRequired, String tempFilePath) {
    log.d("Retrieved data for augmentation type: " + augmentationDataRequired.getAugmentationType() + " id: "
        + augmentationDataRequired.getAugDataId());
    DataManager.getInstance().getTracker().copyAugmentationDataFromTempFile(tempFilePath,
        augmentationDataRequired.getAugDataId(), augmentationDataRequired.getAugRevision(), false);
  }

  static void onImageDataRetrieved(AugmentationDataRequired augmentationDataRequired, byte[] imageData) {
    log.d("Retrieved image data imagetype for augmentation " + augmentationDataRequired.getAugDataId());
    Bitmap bitmap = null;
    try {
      // An OutOfMemoryError while decoding is swallowed, leaving bitmap null so it is handled like
      // undecodable data.
      bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    } catch (OutOfMemoryError e) {
    }
    if (bitmap == null) {
      log.w("Could not decode image data");
    } else {
      DataManager.getInstance().getTracker().addImage(bitmap, augmentationDataRequired.getAugDataId(),
          augmentationDataRequired.getAugRevision(), true, augmentationDataRequired.isPreload());
    }
  }

  /**
   * Nothing happens when there is no tracker or no event handler registered on it.
   */
  static void onAugmentationDataFailed(String augDataId, boolean preload) {
    TrackerInterface tracker = DataManager.getInstance().getTracker();
    // only non-preload failures are reported to the event handler
    if (!preload && tracker != null) {
      AugmentationErrorEvent errorEvent = new AugmentationErrorEvent(augDataId);
      AugmentationEventHandler handler = tracker.getAugmentationEventHandler();
      if (handler != null) {
        handler.onAugmentationEvent(errorEvent);
      }
    }
  }

  /**
   * Dispatches on the concrete event type: the first branch builds an augmentation data request,
   * the second an overlay lookup.
   */
  public void onDataRequiredEvent(DataEvent event) {
    if (event instanceof AugmentationDataRequired) {
      AugmentationDataRequired augmentationDataRequired = (AugmentationDataRequired) event;
      String augDataId = augmentationDataRequired.getAugDataId();
      boolean preload = augmentationDataRequired.isPreload();
      // A preload needs a logged-on session; without one no request is made and waiting elements
      // are told straight away.
      if (preload && !DataManager.getInstance().getSessionManager().isLoggedOn()) {
        // a preload can't be done now, so report the failure for any elements that are waiting.
        DataManager.getInstance().getTracker().notifyFailedToLoadOverlayData(augDataId);
      } else {
        AugmentationType augmentationType = augmentationDataRequired.getAugmentationType();
        String augmentationUrl = augmentationDataRequired.getAugDataUrl();
        if (augmentationUrl == null || augmentationUrl.equals("")) {
          // no url given, so build the default location for the type
          switch (augmentationType) {
            case Video:
              augmentationUrl = "/videos/" + augDataId + "-0/video_ep_128k.mp4";
              break;
            case Image:
              augmentationUrl = "/augmentation/getAugData?augId=" + augDataId;
              break;
            case Animation:
              augmentationUrl = "/videos/" + augDataId + "-0/animation.tar";
              break;
            case Unknown:
            case StaticModel:
            case AnimatedModel:
            case SlamDunk:
            case App_Crossword:
            case App_WonkaFactory:
            case ModelAGF:
            case Application:
            case Web:
            case Empty:
            default:
              augmentationUrl = "/augmentation/getAugData?augId=" + augDataId;
              break;
          }

        }

        log.d("Requesting data for augmentationData: " + augDataId + " of type " + augmentationType);
        // Image data is fetched as raw bytes; every other type uses the string callback.
        if (augmentationType == AugmentationType.Image) {
          // images are loaded as bytes
          AugmentationBytesCallback augDataGet = new AugmentationBytesCallback(this, augmentationUrl, preload,
              augmentationDataRequired, augDataId, preload);
          DataManager.getInstance().execute(augDataGet);
        } else {
          AugmentationStringCallback augDataGet = new AugmentationStringCallback(this, augmentationUrl, augDataId,
              preload, augmentationDataRequired, augDataId, preload);
          DataManager.getInstance().execute(augDataGet);
        }
      }
    } else if (event instanceof OverlayGetDataRequired) {
      OverlayGetDataRequired dataRequired = (OverlayGetDataRequired) event;
      String overlayId = dataRequired.getOverlayId();
      boolean preload = dataRequired.isPreload();
      // Preloads pass priority 4 to OverlayByIdAction and direct requests pass priority 1.
      int priority = preload ? 4 : 1;
      OverlayByIdAction augDataGet = new OverlayByIdAction(overlayId, priority, new OverlayCallback(this, overlayId, preload));
      DataManager.getInstance().execute(augDataGet);
    } else {
      // Any other event type is only logged.
      log.w("Unrecognised DataEvent generated");
    }
  }
}
