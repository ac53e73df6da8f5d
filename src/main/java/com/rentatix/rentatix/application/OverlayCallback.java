/*
 * Receives the result of an overlay request. On success, the result is added to the tracker held
 * by the DataManager singleton. On error, only the loader's failure handler is called, with the
 * stored overlay id and wait flag.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.addaura.Overlay;

final class OverlayCallback implements ResultCallback
{
   final AugmentationDataLoader loader;
   final String overlayId;
   final boolean wait;
   
   OverlayCallback(AugmentationDataLoader loader, String overlayId, boolean wait)
   {
      this.loader = loader;
      this.overlayId = overlayId;
      this.wait = wait;
   }

   @Override
   public void onSuccess(DataManagerAction action, Object result)
   {
      // A result of any type other than Overlay throws ClassCastException here.
      Overlay overlay = (Overlay) result;
      DataManager.getInstance().getTracker().addOverlay(overlay);
   }

   @Override
   public void onError(DataManagerAction action, StringResourceMessage resMsg)
   {
      AugmentationDataLoader.onAugmentationDataFailed(overlayId, wait);
   }
}
