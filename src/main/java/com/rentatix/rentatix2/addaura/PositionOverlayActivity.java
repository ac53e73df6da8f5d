/*
 * Lets the user position a chosen overlay over the trigger before naming the aura. The aura in
 * progress is read from saved state or from the launching intent. Each resume rebuilds the screen
 * and asks the shared tracker to render the overlay. Tracker events come back through
 * onAugmentationEvent and are posted to the UI thread. Pause stops the tracker, unloads the
 * overlay and detaches this handler. Confirming launches the naming step with request code 1001,
 * and a RESULT_OK from it finishes this screen with RESULT_OK as well.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;
import com.rentatix.rentatix.ui.GLContainer;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.views.ActivityTitleBar;

/**
 * Lets the user position the overlay on the trigger.
 */
public class PositionOverlayActivity extends Activity implements AugmentationEventHandler {
    protected static final Logger log = new Logger("PositionOverlayAct");

    /**
     * Overlay being created
     */
    AuraBeingCreated auraBeingCreated;

    /**
     * Container for rendering overlays
     */
    private GLContainer overlaySurface;

    /**
     * Progress dialog
     */
    private RentatixProgressDialog progressDialog = null;

    /**
     * Continue to naming the aura and choosing its channel.
     *
     * @param activity activity that starts the next step
     */
    static void startAddNameAndSelectChannel(PositionOverlayActivity activity) {
        Intent intent = new Intent(activity, AddNameAndSelectChannelActivity.class);
        // The whole parcel is passed on, so the next step receives the overlay and the orientation
        // index set earlier in the workflow.
        intent.putExtra("auraBeingCreated", activity.auraBeingCreated);
        // Request code 1001 must match the case in onActivityResult; changing one without the
        // other makes the result be ignored.
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is called here and again in onResume before DataManager.getInstance() is used in
        // onResume and onPause.
        DataManager.createOrRestore(getApplicationContext());

        ActivityTitleBar.requestNoTitle(this);

        // Saved state takes priority over the intent, so a recreated activity keeps the aura as
        // last written by onSaveInstanceState.
        if (savedInstanceState != null) {
            auraBeingCreated = savedInstanceState.getParcelable("auraBeingCreated");
        } else {
            auraBeingCreated = getIntent().getParcelableExtra("auraBeingCreated");
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This must use the same key that onCreate reads back.
        outState.putParcelable("auraBeingCreated", auraBeingCreated);
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // An activity that is already finishing, for example after setResult(2000) below, skips
        // rebuilding the views and restarting the tracker.
        if (!isFinishing()) {
            DataManager.createOrRestore(getApplicationContext());
            // The content view is set on every resume, so every listener and tooltip below is
            // rebound each time.
            setContentView(R.layout.rentatix_activity_position_overlay);

            ActivityTitleBar.setTitleResource(this, R.string.rentatix_create_workflow_name);

            Button createButton = (Button) findViewById(R.id.rentatix_create_aura_button);
            createButton.setOnClickListener(new PositionConfirmClickListener(this));

            TooltipManager tooltips = TooltipManager.getInstance(this);
            tooltips.showTooltip(R.string.rentatix_positionoverlay_position_create_title,
                    R.string.rentatix_positionoverlay_position_create_content,
                    createButton,
                    501);

            ImageButton moveButton = (ImageButton) findViewById(R.id.rentatix_moveButton);
            ImageButton rotateButton = (ImageButton) findViewById(R.id.rentatix_rotateButton);
            // Each mode button's listener is given the other button.
            moveButton.setOnClickListener(new DragModeClickListener(this, rotateButton));
            TooltipManager.getInstance(this).showTooltip(R.string.rentatix_positionoverlay_position_title,
                    R.string.rentatix_positionoverlay_position_content,
                    rotateButton,
                    501);

            rotateButton.setOnClickListener(new ButtonDelegateClickListener(this, moveButton));

            overlaySurface = (GLContainer) findViewById(R.id.rentatix_overlayPosSurface);
            // The null check lets the screen work without the surface, and onPause repeats the
            // same check.
            if (overlaySurface != null) {
                overlaySurface.setZOrderOnTop(false);
                overlaySurface.onResume();
            }

            Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
            // With no tracker, no overlay is loaded and the activity does not finish.
            if (tracker != null) {
                Overlay overlay = auraBeingCreated.getOverlay();
                if (overlay != null) {
                    findCreateButton();
                    tracker.trackerStart();
                    // The handler is registered before the overlay is loaded, so events raised
                    // during loading can be delivered here.
                    tracker.setAugmentationEventHandler(this);

                    // The index is the trigger orientation in degrees recorded when the picture
                    // was taken, for example 90 when the device orientation was unknown.
                    tracker.setIndex(auraBeingCreated.getIndex());
                    tracker.loadOverlay(
                            overlay.getUid(),
                            overlay.getType().getValue(),
                            0.0,
                            overlay.getAugDataUrl(),
                            overlay.isAugIgnoreGravity(),
                            overlay.getAspectRatio());

                } else {
                    // A missing overlay ends this step at once, with result code 2000 for the
                    // caller.
                    setResult(2000);
                    finish();
                }
            }

            ((ToggleButton) findViewById(R.id.rentatix_activity_title_help))
                    .setOnCheckedChangeListener(new PositionHelpToggleListener(this));

            tooltips = TooltipManager.getInstance(this);
            tooltips.showTooltip(R.string.rentatix_positionoverlay_position_title, R.string.rentatix_positionoverlay_position_content,
                    findViewById(R.id.rentatix_overlayPosSurface), 505);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        // This undoes onResume: stop tracking, unload the overlay, then clear the handler so no
        // augmentation events reach a paused activity.
        Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
        if (tracker != null) {
            tracker.trackerStop();
            tracker.unloadAugmentation();
            tracker.setAugmentationEventHandler((AugmentationEventHandler) null);
        }
        if (overlaySurface != null) {
            overlaySurface.onPause();
        }

        // The superclass is called only after the tracker and the surface are paused.
        super.onPause();
    }

    /**
     * Handle returning from naming the aura.
     *
     * @param requestCode requested code
     * @param resultCode activity result code
     * @param data activity intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // Only RESULT_OK is passed back; any other result leaves the user here to
                // reposition the overlay.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Find the Create button.
     */
    final void findCreateButton() {
        findViewById(R.id.rentatix_create_aura_button);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog ret = null;

        // Id 0 is the progress dialog, created once and then reused for later requests.
        if (id == 0) {
            if (progressDialog == null) {
                progressDialog = new RentatixProgressDialog(this);
                progressDialog.setCancelable(true);
            }
            ret = progressDialog;
        } else {
            // Any other id is treated as an error message resource, so the dialog and its
            // finishing runnable both receive that id.
            PositionFinishRunnable failure = new PositionFinishRunnable(this, id);
            ret = new ErrorDialog(this, id, failure, (byte) 0);
        }

        return ret;
    }

    /**
     * Handle augmentation events.
     *
     * @param augmentationEvent event to handle
     */
    @Override
    public void onAugmentationEvent(AugmentationEvent augmentationEvent) {
        if (augmentationEvent instanceof AugmentationStarted) {
            // runOnUiThread makes the control and error handling run on the main thread, whatever
            // thread the tracker delivers the event on; event types other than these two are
            // ignored.
            runOnUiThread(new PositionControlsRunnable(this));
        } else if (augmentationEvent instanceof AugmentationErrorEvent) {
            runOnUiThread(new PositionLoadingErrorRunnable(this));
        }
    }
}
