/*
 * Delivers a location search result to the search screen, and does nothing on either path when the
 * panel's activityGroup is null. On success it hides progress, shows the panel view and passes the
 * results and the searched point to LocationSearchActivity. On error it hides progress and shows
 * an error dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.google.android.maps.GeoPoint;

import java.util.List;

final class LocationSearchCallback2
  implements ResultCallback
{
  final LocationSearchHandler panel;
  /**
   * The point that was searched, passed along with the results so they are shown around it.
   */
  final GeoPoint point;

  LocationSearchCallback2(LocationSearchHandler panel, GeoPoint point)
  {
    this.panel = panel;
    this.point = point;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    List results = (List)result;
    if (this.panel.activityGroup != null)
    {
      ((FindActivity)this.panel.activityGroup).setProgressVisible(false);
      results.size();
      // Shows the panel view before handing over the results and the searched point.
      this.panel.view.setVisibility(View.VISIBLE);
      this.panel.getLocationSearchActivity().showAurasAt(results, this.point);
    }
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
    // The search screen may already be detached when the request fails
    if (this.panel.activityGroup == null)
      return;
    ((FindActivity)this.panel.activityGroup).setProgressVisible(false);
    ((FindActivity)this.panel.activityGroup).showDialog(R.string.rentatix_error_dialog);
  }
}
