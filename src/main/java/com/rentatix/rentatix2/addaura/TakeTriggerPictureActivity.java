package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ToggleButton;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.WorldAddAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.data.CroppedPhotoUpload;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.TrackerMode;
import com.rentatix.rentatix.sensors.LocationMonitor;
import com.rentatix.rentatix.trackingar.CameraPreview2;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.views.ActivityTitleBar;

/**
 * Portrait activity for taking a trigger picture.
 */
public class TakeTriggerPictureActivity extends Activity {
    /**
     * Logging for this class
     */
    protected static final Logger log = new Logger("TakeTriggerAct");

    /**
     * Primary visible UI
     */
    TakeTriggerView triggerView;

    /**
     * The button for making a capture
     */
    Button takePictureButton;

    /**
     * The button for enabling/disabling geo-location
     */
    ToggleButton locationToggle;

    /**
     * Geolocation provider
     */
    LocationMonitor locationProvider;

    /**
     * The trigger upload action.
     */
    WorldAddAction triggerAction;

    /**
     * What overlay has just been picked for auras.
     */
    private Overlay overlay;

    /**
     * Aura created by this activity
     */
    AuraBeingCreated auraBeingCreated;

    /**
     * Whether the flash button should be available or not.
     */
    private boolean flashAvailable;

    /**
     * Ignore subsequent clicks on take picture button while busy
     */
    boolean busy = false;

    /**
     * Progress indicator
     */
    RentatixProgressDialog progressDialog = null;

    /**
     * Indicator for no-location choice.
     */
    private ButtonDialog settingsDialog = null;

    /**
     * Dismiss the progress dialog if it is showing.
     *
     * @param activity activity owning the dialog
     */
    static void dismissProgressDialog(TakeTriggerPictureActivity activity) {
        // Checks that the dialog exists and is showing, because dismissDialog throws for an id
        // that was never shown.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.dismissDialog(0);
        }
    }

    /**
     * Forget the trigger upload action.
     *
     * @param activity activity owning the action
     * @return always null
     */
    static WorldAddAction clearTriggerAction(TakeTriggerPictureActivity activity) {
        activity.triggerAction = null;
        return null;
    }

    /**
     * Create activity.
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTitleBar.requestNoTitle(this);
        // Full screen leaves the whole display to the camera view finder.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rentatix_activity_take_trigger_pic);
        ActivityTitleBar.setTitleResource(this, R.string.rentatix_create_workflow_name);

        // Get location provider and start getting updates.
        locationProvider = DataManager.createOrRestore(getApplicationContext()).getRegistry();
        // Location updates start here and in onRestart and stop in onStop, so a fix may be ready
        // by the time the picture is taken.
        locationProvider.startUpdates();

        triggerView = (TakeTriggerView) findViewById(R.id.rentatix_takeTriggerView);

        TooltipManager.getInstance(this).showTooltip(R.string.rentatix_taketrigger_crop_title,
                R.string.rentatix_taketrigger_crop_content, triggerView, 505);

        // The overlay picked earlier comes from the intent on first launch and from saved state
        // after recreation.
        if (savedInstanceState == null) {
            overlay = getIntent().getParcelableExtra("selectedOverlay");
        } else {
            overlay = savedInstanceState.getParcelable("selectedOverlay");
        }

        // A new aura is built on every create; only the overlay is restored, not the index or
        // location set later.
        auraBeingCreated = new AuraBeingCreated(overlay);

        ToggleButton flashButton = (ToggleButton) findViewById(R.id.rentatix_flashButton);
        try {
            // Called only for its RentatixNumberedException: without a camera, flash is treated as
            // unavailable.
            triggerView.getCamera();
            flashAvailable =  CameraPreview2.hasFlashSupport();
        } catch (RentatixNumberedException e) {
            flashAvailable =  false;
        }

        if (flashAvailable) {
            flashButton.setOnCheckedChangeListener(new TriggerTrackingCheckListener(this));
        } else {
            flashButton.setVisibility(View.GONE);
        }

        takePictureButton = (Button) findViewById(R.id.rentatix_take_picture_button);
        takePictureButton.setOnClickListener(new TriggerCaptureClickListener(this));
        TooltipManager.getInstance(this).showTooltip(R.string.rentatix_taketrigger_capture_title,
                R.string.rentatix_taketrigger_capture_content,
                takePictureButton, 501);

        locationToggle = (ToggleButton) findViewById(R.id.rentatix_locationOrNotToggle);
        locationToggle.setOnCheckedChangeListener(new TriggerDialogCheckListener(this));
        TooltipManager.getInstance(this).showTooltip(R.string.rentatix_taketrigger_location_title,
                R.string.rentatix_taketrigger_location_content,
                locationToggle, 501);

        TooltipManager.getInstance(this).showTooltip(R.string.rentatix_taketrigger_assessment_title,
                R.string.rentatix_taketrigger_assessment_content,
                triggerView.getAssessSlider(), 501);

        ((ToggleButton) findViewById(R.id.rentatix_activity_title_help))
                .setOnCheckedChangeListener(new TriggerHelpToggleListener(this));
    }

    /**
     * Start listening for events
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        DataManager.createOrRestore(getApplicationContext());

        // This restarts the camera that was stopped in onPause.
        try {
            final CameraPreview2 camera = triggerView.getCamera();
            camera.resumePreview(this);
            // false means the camera is held and onPause must release it.
            previewStopped = false;
        } catch (RentatixNumberedException e) {
            // The camera could not be restarted; carry on without it.
        }

        // Re-enables capture, which stays blocked while a capture is in progress.
        takePictureButton.setClickable(true);
        busy = false;

        // Register for orientation events.
        DataManager.getInstance().getEventDispatcher().registerListener();

        DataManager dataManager = DataManager.getInstance();
        Tracker tracker = (Tracker) dataManager.getTracker();

        // Assessment mode makes the tracker rate the view finder image; triggerView gets the
        // results to drive the slider.
        tracker.setAssessing(true);
        tracker.setMode(TrackerMode.kTrackerAssessing);
        tracker.addAssessmentListener(triggerView);
    }

    /**
     * Stop Listening For Events
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        // Stop receiving orientation events
        DataManager.getInstance().getEventDispatcher().unregisterListener();

        Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
        // Puts the tracker back into tracking mode so later screens do not receive assessment
        // results.
        tracker.setAssessing(false);
        tracker.setMode(TrackerMode.kTrackerTracking);
        tracker.removeAssessmentListener(triggerView);

        // Stop the flash.
        if (flashAvailable) {
            // The torch is turned off before the camera is released, so the flash is not left on.
            try {
                triggerView.getCamera();
                CameraPreview2.setTorch(false);
            } catch (RentatixNumberedException e) {
                // The flash could not be turned off; carry on.
            }
        }

        // Release the camera unless it was already released.
        if (!previewStopped) {
            try {
                triggerView.getCamera().releaseCamera();
                previewStopped = true;
            } catch (RentatixNumberedException e) {
                // The camera could not be released; carry on.
            }
        }

        super.onPause();
    }

    /**
     * Shut down any action in progress.
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        if (triggerAction != null) {
            triggerAction.cancel();
            triggerAction = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        locationProvider.startUpdates();
    }

    /**
     * Call when the Activity is no longer visible.  This is generally
     * tied to {@link Activity#finish Activity.finish} of the Activity.
     */
    @Override
    protected void onStop() {
        locationProvider.stopUpdates();

        super.onStop();
    }

    /**
     * Preserve the selected overlay for reuse later.
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("selectedOverlay", overlay);

        super.onSaveInstanceState(outState);
    }

    /**
     * Handle event from another activity.
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // Result 2002 closes this step without setting a result; RESULT_OK is passed up to
                // the caller.
                if (resultCode == 2002) {
                    finish();
                } else if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Failed
                    try {
                        // After any other result the preview is restarted, since takePicture
                        // released the camera for the upload.
                        if (triggerView != null && triggerView.getCamera() != null) {
                            triggerView.getCamera().resumePreview(this);
                        } else {
                            showDialog(R.string.rentatix_error_dialog);
                        }
                    } catch (RentatixNumberedException e) {
                        showDialog(e.getResourceId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handle call back from Upload
     */
    private final ResultCallback<String> uploadListener = new TakePictureActionHandler(this);

    /**
     * Take a picture and save it.
     * @return whether the picture was taken this time
     */
    final boolean takePicture() {
        try {
            // Disable camera.
            triggerView.getCamera().releaseCamera();
            previewStopped = true;

            // Get the preview image from the tracking thread.
            int[] jpegData = ((Tracker) DataManager.getInstance().getTracker()).getPreviewImage();
            // No preview frame means no capture; the progress dialog closes and the user can try
            // again.
            if (jpegData == null) {
                dismissDialog(0);
                showDialog(R.string.rentatix_pictureFailedMessage);

                return false;
            }

            // Try to get the image orientation.
            int imageOrientation = DataManager.getInstance().getEventDispatcher().getSurfaceRotation();

            WindowManager wm = (WindowManager) DataManager.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // If the orientation is unknown then assume the device is upright.
            if (imageOrientation == -1) {
                imageOrientation = 90;
            } else {
                // Combine the image rotation with the display rotation to get the rotation relative to the up direction.
                imageOrientation = (imageOrientation + (display.getRotation() * 90) + 90) % 360;
            }
            // Store the trigger orientation.
            auraBeingCreated.setIndex(imageOrientation);

            Location triggerLocation = null;
            // When a located aura is requested but no fix can be had, the capture is dropped
            // rather than uploaded without a location.
            if (locationToggle.isChecked()) {
                if (locationProvider.isAnyProviderEnabled()) {
                    try {
                        triggerLocation = locationProvider.getBestLastKnownLocation();
                        if (triggerLocation == null) {
                            dismissDialog(0);
                            showDialog(3);
                            triggerView.getCamera().resumePreview(this);
                            previewStopped = false;
                            takePictureButton.setClickable(true);
                            return false;
                        }
                    } catch (LocationNotFoundException e) {
                        dismissDialog(0);
                        showDialog(3);
                        triggerView.getCamera().resumePreview(this);
                        previewStopped = false;
                        takePictureButton.setClickable(true);
                        return false;
                    }
                    auraBeingCreated.setLocation(triggerLocation);

                } else {
                    dismissDialog(0);
                    showDialog(3);
                    triggerView.getCamera().resumePreview(this);
                    previewStopped = false;
                    takePictureButton.setClickable(true);
                    return false;
                }
            }

            // Get the crop rectangle from the tracking thread.
            RectF cropRectF = ((Tracker) DataManager.getInstance().getTracker()).getCropRect();
            // Convert the crop rectangle to integer coordinates.
            Rect cropRect = new Rect((int) cropRectF.left, (int) cropRectF.top, (int) cropRectF.right, (int) cropRectF.bottom);

            // Start the upload.
            CroppedPhotoUpload imageToUpload = new CroppedPhotoUpload(jpegData, imageOrientation, cropRect);
            // The action is kept in a field so onDestroy can cancel an upload still running.
            triggerAction = new WorldAddAction("trigger",
                    triggerLocation != null ? new LatLong(triggerLocation) : null, imageToUpload, uploadListener);
            DataManager.getInstance().runAction(triggerAction);

            return true;
        } catch (RentatixNumberedException e) {
            new ErrorDialog(this, e.getResourceId()).show();

            return false;
        }
    }

    /**
     * Create dialogs for the activity's UI
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog ret = null;

        // Ids 0 to 3 and 101 are the fixed dialogs of this screen; any other id is taken as an
        // error message id.
        if (id == 0) {
            // This is the progress dialog.
            if (progressDialog == null) {
                progressDialog = new RentatixProgressDialog(this);

                progressDialog.setOnDismissListener(new DialogDismissListener(this));
            }
            ret = progressDialog;
        } else if (id == 2) {
            // This is the location aura message.
            CameraCheckRunnable positive = new CameraCheckRunnable(this);
            ShutterUncheckRunnable negative = new ShutterUncheckRunnable(this);
            ret = new ButtonDialog(this, R.string.rentatix_locationAuraMessage, positive, negative);

        } else if (id == 1) {
            // This is the "no location" dialog.
            if (settingsDialog == null) {
                ButtonDialog buttonDialog = new ButtonDialog(this);
                buttonDialog.setCancelListener(new ToggleResetRunnable(this));
                buttonDialog.setOkListener(new LocationSettingsRunnable(this));
                buttonDialog.setOkText(R.string.rentatix_settings);
                buttonDialog.setMessage(getString(R.string.rentatix_noLocationWarning));

                settingsDialog = buttonDialog;
            }
            ret = settingsDialog;

        } else if (id == 3) {
            ret = new ErrorDialog(this, R.string.rentatix_no_location_services_final_error);

        } else if (id == 101) {
            ret = new ErrorDialog(this, R.string.rentatix_tracker_assessment_fail);

        } else {
            // The runnable ends the activity when the error is dismissed.
            TriggerFinishRunnable failure = new TriggerFinishRunnable(this, id);
            ret = new ErrorDialog(this, id, failure, (byte) 0);
        }

        return ret;
    }

    /**
     * Flag to indicate that the tracker preview was stopped
     */
    private boolean previewStopped = false;
}
