/*
 * Links a toggle to the camera light: each check change first refocuses the main view's camera,
 * then turns the torch on when checked and off when unchecked.
 */
package com.rentatix.rentatix2;

import android.widget.CompoundButton;

import com.rentatix.rentatix.trackingar.CameraPreview2;

final class TrackingCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CustomTrackingActivity activity;

  TrackingCheckedListener(CustomTrackingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    this.activity.mainView.focusCamera();
    CameraPreview2.setTorch(isChecked);
  }
}
