package com.rentatix.rentatix2;

import android.widget.CompoundButton;

import com.rentatix.rentatix.trackingar.CameraPreview2;

/**
 * The torch follows the check state, and every toggle also counts as user interaction on the main
 * view.
 */
final class TrackingCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CustomTrackingActivity activity;

  TrackingCheckedListener(CustomTrackingActivity paramCustomTrackingActivity)
  {
    this.activity = paramCustomTrackingActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.mainView2.stopCamera();
    CameraPreview2.setTorch(paramBoolean);
  }
}
