/*
 * Handles the result of a byte download for augmentation data. On success, the bytes go to
 * AugmentationDataLoader.onImageDataRetrieved with the stored requirement. On error, the tracker
 * is told that the overlay failed to load, and then the loader is told.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DownloadBytesAction;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;

final class AugmentationBytesCallback extends DownloadBytesAction
{
   final AugmentationDataLoader loader;
   final AugmentationDataRequired dataRequired;
   final String overlayId;
   final boolean wait;

   AugmentationBytesCallback(AugmentationDataLoader loader, String augDataId,
         boolean isOverrideCache, AugmentationDataRequired augReq, String overlayId, boolean wait)
   {
      super(augDataId, isOverrideCache);
      this.loader = loader;
      this.dataRequired = augReq;
      this.overlayId = overlayId;
      this.wait = wait;
   }

   @Override
   public void onSuccess(DataManagerAction<byte[]> action, byte[] result)
   {
      AugmentationDataLoader.onImageDataRetrieved(dataRequired, result);
   }

   /**
    * The tracker is reached through the DataManager singleton; the overlay id and wait flag stored
    * at construction are passed on unchanged.
    */
   @Override
   public void onError(DataManagerAction<byte[]> action, StringResourceMessage resMsg)
   {
      // notify Job of failure
      DataManager.getInstance().getTracker().notifyFailedToLoadOverlayData(overlayId);

      AugmentationDataLoader.onAugmentationDataFailed(overlayId, wait);
   }
}
