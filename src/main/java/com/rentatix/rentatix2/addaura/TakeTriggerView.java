package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.TrackerAssessmentListener;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;
import com.rentatix.rentatix.trackingar.CameraPreview;
import com.rentatix.rentatix.trackingar.CameraPreview2;
import com.rentatix.rentatix.ui.AspectFrameLayout;

/**
 * A layout that hosts the view finder, capture button, capture decision
 * and the crop view.
 */
public class TakeTriggerView extends FrameLayout implements TrackerAssessmentListener {
    protected static final Logger log = new Logger("TakeTriggerView");

    /**
     * Cropping UI element
     */
    private A2CropView cropView;

    /**
     * Frame for the cropping view
     */
    private AspectFrameLayout aspectFrame;

    /**
     * Actual camera view
     */
    private CameraPreview cameraPreview;

    /**
     * Captures a Trigger image
     */
    private Button takePictureButton;

    /**
     * Enable/disable geolocation choice
     */
    private ToggleButton locationToggle;

    /**
     * Assessment result.
     */
    private SeekBar assessSlider;

    /**
     * Assessment status
     */
    private TrainingAssessmentStatus assessmentStatus;
    
    /**
     * {@inheritDoc}
     */
    public TakeTriggerView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is ignored; both constructors call the two-argument super.
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    public TakeTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once the view is complete, find the child components.
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        cropView = (A2CropView) findViewById(R.id.rentatix_crop_view);
        aspectFrame = (AspectFrameLayout) findViewById(R.id.rentatix_takeTrigAspectFrame);
        cameraPreview = (CameraPreview) findViewById(R.id.rentatix_cameraPreview);
        takePictureButton = (Button) findViewById(R.id.rentatix_take_picture_button);
        locationToggle = (ToggleButton) findViewById(R.id.rentatix_locationOrNotToggle);
        assessSlider = (SeekBar) findViewById(R.id.rentatix_assess_slider);

        // Consumes touches so the user cannot drag the slider; only assessment results move it.
        assessSlider.setOnTouchListener(new NoOpTouchListener(this));
    }

    public final SeekBar getAssessSlider() {
        return assessSlider;
    }

    /**
     * Now that the images have a size, set it for the crop view.
     * {@inheritDoc}
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The crop view is resized on every layout pass, so crop bounds follow the frame size
        // after each size change.
        cropView.setImageSize(aspectFrame.getOffsets());
    }

    /**
     * @return the camera of the preview view.
     */
    public final CameraPreview2 getCamera() throws RentatixNumberedException {
        return cameraPreview.getCamera();
    }
    
    /**
     * Assessment was updated. Set the slider appropriately.
     *
     * @param assessment new assessment result
     */
    @Override
    public final void onAssessmentStatus(TrainingAssessmentStatus assessment) {
        // Remember result
        this.assessmentStatus = assessment;

        // The slider positions are 2 for red, 15 for amber and 28 for green; any other status
        // shows as red.
        if (assessment == TrainingAssessmentStatus.kTrainingRed) {
            assessSlider.setProgress(2);
        } else if (assessment == TrainingAssessmentStatus.kTrainingAmber) {
            assessSlider.setProgress(15);
        } else if (assessment == TrainingAssessmentStatus.kTrainingGreen) {
            assessSlider.setProgress(28);
        } else {
            assessSlider.setProgress(2);
        }
    }
    
    /**
     * @return whether assessment result is currently passing
     */
    public final boolean isAssessmentPassing() {
        // Only red counts as failing, so passing is also reported before the first assessment,
        // while the status is still null.
        return assessmentStatus != TrainingAssessmentStatus.kTrainingRed;
    }
}
