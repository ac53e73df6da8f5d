/*
 * Finishes the help-page fetch started by DownloadDialogTask. On either outcome it clears the
 * activity's fetchAction and dismisses dialog 1, then it opens the returned address in WebActivity
 * or shows an error dialog.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.trackingar.WebActivity;

final class DownloadCallback2
  implements ResultCallback
{
  final DownloadDialogTask parent;

  DownloadCallback2(DownloadDialogTask parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    String url = (String)result;
    this.parent.activity.fetchAction = null;
    this.parent.activity.dismissDialog(1);
    // A null address shows the generic error dialog instead of starting WebActivity.
    if (url != null)
    {
      Intent intent = new Intent(this.parent.activity, WebActivity.class);
      intent.putExtra("webUrl", url);
      this.parent.activity.startActivity(intent);
    }
    else
    {
      this.parent.activity.showDialog(R.string.rentatix_error_dialog);
    }
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
    // The error message is ignored, and every failure shows the same network-error dialog.
    this.parent.activity.fetchAction = null;
    this.parent.activity.dismissDialog(1);
    this.parent.activity.showDialog(R.string.rentatix_networkError);
  }
}
