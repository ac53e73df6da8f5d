/*
 * Handles the result of a string request for augmentation data, made through ServerLogonAction
 * with the dataset id, type name and cache flag. On success, the text goes to
 * AugmentationDataLoader.onAugmentationDataRetrieved with the stored requirement. On error, the
 * tracker is told that the overlay failed, and then the loader is told.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ServerLogonAction;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;

final class AugmentationStringCallback extends ServerLogonAction
{
   final AugmentationDataLoader loader;
   final AugmentationDataRequired dataRequired;
   final String overlayId;
   final boolean wait;

   AugmentationStringCallback(AugmentationDataLoader loader, String datasetId,
         String typeName, boolean isOverrideCache, AugmentationDataRequired augReq, String overlayId, boolean wait)
   {
      super(datasetId, typeName, isOverrideCache);
      this.loader = loader;
      this.dataRequired = augReq;
      this.overlayId = overlayId;
      this.wait = wait;
   }

   @Override
   public void onSuccess(DataManagerAction<String> action, String result)
   {    
      AugmentationDataLoader.onAugmentationDataRetrieved(dataRequired, result);
   }

   /**
    * Uses the DataManager singleton's tracker, then passes the stored overlay id and wait flag to
    * the loader's failure handler.
    */
   @Override
   public void onError(DataManagerAction<String> action, StringResourceMessage resMsg)
   {
      // notify Job of failure
      DataManager.getInstance().getTracker().notifyFailedToLoadOverlayData(overlayId);

      AugmentationDataLoader.onAugmentationDataFailed(overlayId, wait);
   }
}
