/*
 * Starts the help-page fetch: it shows dialog 1, stores a HelpAction wired to DownloadCallback2 in
 * the activity, then hands that action to the DataManager singleton.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.HelpAction;
import com.rentatix.rentatix.application.DataManager;

final class DownloadDialogTask
  implements Runnable
{
  final CustomTrackingActivity activity;

  DownloadDialogTask(CustomTrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.showDialog(1);
    DownloadCallback2 callback = new DownloadCallback2(this);
    // The action is stored before execute so the callback can clear it when it finishes.
    this.activity.fetchAction = new HelpAction(callback);

    DataManager.getInstance().execute(this.activity.fetchAction);
  }
}
