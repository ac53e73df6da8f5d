/*
 * Gives the user feedback on aura downloads through the tracking activity. Started TYPE_MY and
 * TYPE_SHARED downloads each show a long toast, and a finished TYPE_MY download opens a dialog;
 * all other cases stay silent.
 */
package com.rentatix.rentatix2;

import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.AuraDownload;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

final class DownloadCallback implements DownloadObserverCallback {

   final CustomTrackingActivity activity;

   DownloadCallback(CustomTrackingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDownloadFinished(AuraDownload download) {
      switch (download.getType()) {
         case TYPE_MY:
            // The dialog shown is the one keyed by the create-failed string resource id.
            activity.showDialog(R.string.rentatix_auraCreateFailed);
            break;
         default:
            break;
      }
   }

   @Override
   public final void onDownloadStarted(AuraDownload download) {
      switch (download.getType()) {
         case TYPE_MY:
            // The create-success string is a format pattern that receives the download's name as
            // its only argument.
            String message = String.format(activity.getString(R.string.rentatix_auraCreated), download.getName());
            activity.makeToast(message, Toast.LENGTH_LONG).show();
            break;
         case TYPE_SHARED:
            message = activity.getString(R.string.rentatix_receivedSharedAnywhere);
            activity.makeToast(message, Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }
}
