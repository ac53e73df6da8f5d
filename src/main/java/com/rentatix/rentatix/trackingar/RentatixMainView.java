/*
 * Main tracking screen built on ViewStackController. It inflates the main layout into itself,
 * takes the camera from its CameraPreview child, and looks up the GL container, web embed, info
 * pane and social popup. pauseContent releases the camera and pauses the GL surface; resumeContent
 * resumes both and reapplies the stack state. applyStackState refreshes the autofocus hint and GL
 * touch state.
 */
package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.ui.AspectFrameLayout;
import com.rentatix.rentatix.ui.GLContainer;
import com.rentatix.rentatix.ui.TranslatedWebView;
import com.rentatix.rentatix.ui.ViewStackController;
import com.rentatix.rentatix2.views.popup.SlidingDrawer;
import com.rentatix.rentatix2.views.popup.WebviewPopup;

public final class RentatixMainView extends ViewStackController
{
  private MainActivity activity;
  private GLContainer glContainer;
  private CameraPreview2 camera;
  private TranslatedWebView webEmbed;
  private View autoFocusHint;
  private AspectFrameLayout aspectFrame;
  private boolean hasAutofocus;
  private boolean cameraError;
  private WebviewPopup socialPopup;
  private SlidingDrawer infoPane;

  public RentatixMainView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    initView(context);
  }

  public RentatixMainView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    initView(context);
  }

  private void initView(Context context)
  {
    // The context must be a MainActivity; camera errors are reported through it.
    this.activity = ((MainActivity)context);
    LayoutInflater.from(context).inflate(R.layout.rentatix_mainlayout, this);
    this.aspectFrame = ((AspectFrameLayout)findViewById(R.id.rentatix_mainAspectFrame));
    this.autoFocusHint = findViewById(R.id.rentatix_autoFocusHint);
    CameraPreview cameraPreview = (CameraPreview)findViewById(R.id.rentatix_cameraPreview);
    if (cameraPreview == null)
    {
      // Without the preview view only a dialog is shown, and the camera and all looked-up children
      // stay null.
      this.activity.showDialog(R.string.rentatix_generalCameraError);
    }
    else
    {
      try
      {
        this.camera = cameraPreview.getCamera();
      }
      catch (RentatixNumberedException e)
      {
        this.activity.setTrackingError(e);
        this.activity.showDialog(e.getResourceId());
        this.cameraError = true;
        // Returning here leaves the GL container, web embed, info pane and popup null; cameraError
        // then makes pause and resume skip the GL container.
        return;
      }
      cameraPreview.setOnTouchListener(new RentatixTouchListener(this, cameraPreview));
      this.glContainer = ((GLContainer)findViewById(R.id.rentatix_GLSurface));
      this.webEmbed = ((TranslatedWebView)findViewById(R.id.rentatix_webEmbed));
      this.infoPane = ((SlidingDrawer)findViewById(R.id.rentatix_info_pane_slider));
      this.socialPopup = ((WebviewPopup)findViewById(R.id.rentatix_info_pane_socialpopup));
      // Read once; the autofocus hint can only show on devices that report this feature.
      this.hasAutofocus = context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus");
    }
  }

  /**
   * Triggers autofocus and refreshes the focus hint; camera must be non-null.
   */
  public final void focusCamera()
  {
    this.camera.triggerAutoFocus();
    updateAutoFocusHint();
  }

  final void pauseContent(boolean suspend)
  {
    if (!this.cameraError)
      this.glContainer.onPause();
    // Released on pause so that resumeContent can reopen it through resumePreview.
    if (this.camera != null)
      this.camera.releaseCamera();
    if (this.aspectFrame != null)
      this.aspectFrame.suspendMeasure(suspend);
    hideChild(R.id.rentatix_info_pane_slider);
    hideChild(R.id.rentatix_dismissInfoButton);
  }

  final void resumeContent()
  {
    if (!this.cameraError)
    {
      if (this.camera != null)
      {
        try
        {
          // A failed resume is reported but does not stop the GL container from resuming below.
          this.camera.resumePreview(getContext());
        }
        catch (RentatixNumberedException e)
        {
          this.activity.setTrackingError(e);
          this.activity.showDialog(e.getResourceId());
        }
      }
      if (this.aspectFrame != null)
        this.aspectFrame.resumeMeasure();
      this.glContainer.onResume();
      applyStackState();
      // Set after the GL surface resumes so it stays layered as a media overlay, while
      // CameraPreview sets its own surface with setZOrderMediaOverlay(false).
      this.glContainer.setZOrderMediaOverlay(true);
    }
  }

  final TranslatedWebView getWebEmbed()
  {
    return this.webEmbed;
  }

  public final WebviewPopup getSocialPopup()
  {
    return this.socialPopup;
  }

  public final SlidingDrawer getInfoPane()
  {
    return this.infoPane;
  }

  public final CameraPreview2 getCamera()
  {
    return this.camera;
  }

  final void requestScreenshot(TrackerCallback trackerCallback)
  {
    this.glContainer.requestScreenshot(trackerCallback);
  }

  private void updateAutoFocusHint()
  {
    // The hint shows only when a camera exists, the device has autofocus and the camera asks for
    // the hint; otherwise it becomes invisible but keeps its layout space.
    if ((this.camera != null) && (this.hasAutofocus) && (this.camera.shouldShowFocusHint()))
      this.autoFocusHint.setVisibility(View.VISIBLE);
    else
      this.autoFocusHint.setVisibility(View.INVISIBLE);
  }

  public final void setGlEnabled(boolean enabled)
  {
    // The flag is passed to setTouchLocked as is; without a GL container the call does nothing, as
    // in queueGlEvent.
    if (this.glContainer != null)
      this.glContainer.setTouchLocked(enabled);
  }

  public final void queueGlEvent(Runnable runnable)
  {
    if (this.glContainer != null)
      this.glContainer.queueEvent(runnable);
  }

  @Override
  public final void applyStackState()
  {
    super.applyStackState();
    updateAutoFocusHint();
    // After the parent's stack logic runs, each stack change refreshes the focus hint and passes
    // true to setGlEnabled.
    setGlEnabled(true);
  }
}
