/*
 * SurfaceView that owns a CameraPreview2 and starts or stops its preview as the surface is created
 * and destroyed. Construction tries to open the camera once and records either a general error or
 * a camera-in-use flag. In either case the surface callbacks do nothing, and getCamera turns those
 * states into exceptions for callers. A touch on a ready surface triggers autofocus.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.StackableView;
import com.rentatix.rentatix.interfaces.TrackerInterface;

public class CameraPreview extends SurfaceView
  implements SurfaceHolder.Callback, StackableView
{
  private CameraPreview2 camera;
  private boolean cameraInUse;
  private RentatixNumberedException cameraError = null;
  private boolean surfaceReady = false;
  private TrackerInterface tracker;

  public CameraPreview(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    initCamera();
  }

  public CameraPreview(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    initCamera();
  }

  private void initCamera()
  {
    SurfaceHolder holder = getHolder();
    holder.addCallback(this);
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    setZOrderMediaOverlay(false);
    try
    {
      this.camera = new CameraPreview2(getContext());
      this.cameraInUse = false;
    }
    catch (RentatixNumberedException e)
    {
      // a general camera error is kept and rethrown later; anything else means the camera is busy
      if (e.getResourceId() == R.string.rentatix_generalCameraError)
        this.cameraError = e;
      else
        this.cameraInUse = true;
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    if ((!this.cameraInUse) && (this.cameraError == null))
    {
      try
      {
        this.camera.startPreview(getContext(), holder);
      }
      catch (RentatixNumberedException e)
      {
        // The context must be an Activity, because the dialog is shown through an unchecked cast;
        // a MainActivity also gets the error recorded.
        if ((getContext() instanceof MainActivity))
          ((MainActivity)getContext()).setTrackingError(e);
        ((Activity)getContext()).showDialog(e.getResourceId());
      }
      // Set even when starting the preview failed, so touch autofocus can still reach the camera.
      this.surfaceReady = true;
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    if ((!this.cameraInUse) && (this.cameraError == null))
    {
      this.camera.onSurfaceDestroyed(holder);
      this.surfaceReady = false;
    }
  }

  public final CameraPreview2 getCamera() throws RentatixNumberedException
  {
    // The in-use check yields to a stored error, which is rethrown as the original exception
    // object.
    if ((this.cameraInUse) && (this.cameraError == null))
      throw new RentatixNumberedException(getContext(), R.string.rentatix_cameraBeingUsedError);
    if (this.cameraError != null)
      throw this.cameraError;
    return this.camera;
  }

  public final boolean isSurfaceReady()
  {
    return this.surfaceReady;
  }

  @Override
  public final int getStackPosition()
  {
    return 0;
  }

  /**
   * Hiding through the stack interface leaves this view as it is.
   */
  @Override
  public final void hide()
  {
  }

  @Override
  public final void show()
  {
    setVisibility(View.VISIBLE);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Every touch is consumed by returning true; only a down action on a ready surface triggers
    // autofocus.
    if ((this.surfaceReady) && (event.getActionMasked() == MotionEvent.ACTION_DOWN))
      this.camera.triggerAutoFocus();
    return true;
  }
}
