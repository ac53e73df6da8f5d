/*
 * Shows a screenshot decoded from the file path passed in the intent and lets the user save it or
 * upload it. Saving draws a branded overlay onto a copy and writes it as a JPEG to the public
 * pictures folder, then finishes. Uploading sends the bitmap with the aura id, trigger event ids
 * and the last known location through a ScreenshotUploadAction, whose result goes to
 * uploadCallback. Location updates run from onCreate to onStop, and the screenshot file is deleted
 * when the activity finishes.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.ScreenshotUploadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.sensors.LocationMonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ScreenshotActivityA2 extends Activity {

    /**
     * Created once and reused whenever dialog 0 is shown.
     */
    RentatixProgressDialog progressDialog = null;
    /**
     * The dialog most recently prepared; used to dismiss the previous one when another dialog is
     * shown.
     */
    private Dialog currentDialog = null;

    /**
     * Path of the screenshot file; the file is deleted in onDestroy when the activity finishes.
     */
    String screenshotPath = null;
    Bitmap screenshot = null;

    static final Logger LOG = new Logger("ScreenshotActivity");

    LocationMonitor locationSource;
    ScreenshotUploadAction uploadAction = null;

    String[] triggerEventIds = null;
    String auraId = null;
    final String ownerId = null;

    /**
     * Stays null unless a location provider was enabled and a last known location was found at
     * upload time.
     */
    Location location = null;

    // Draws the overlay into the bottom right corner of the screenshot and saves it as a JPEG in the pictures folder
    static void saveScreenshot(ScreenshotActivityA2 activity) {
        try {
            Bitmap source = BitmapFactory.decodeFile(activity.screenshotPath);
            if (source == null) {
                activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
            } else {
                Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.rentatix_screenshot_overlay);
                // The result has the same size and pixel config as the source, so the overlay is
                // drawn onto a full copy.
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(source, 0.0F, 0.0F, null);
                // The overlay is scaled to the screenshot's width; e.g. a 1080x1920 shot and a
                // 540x100 overlay give scale 2.0, so the overlay covers 1080x200 from y 1720 to
                // 1920.
                float scale = (float) source.getWidth() / overlay.getWidth();
                Matrix matrix = new Matrix();
                matrix.preTranslate(-overlay.getWidth(), -overlay.getHeight());
                matrix.postScale(scale, scale);
                matrix.postTranslate(source.getWidth(), source.getHeight());
                canvas.drawBitmap(overlay, matrix, null);
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath());
                // A missing folder that cannot be created is reported through the same save-failed
                // dialog as a missing file.
                if (!folder.exists() && !folder.mkdirs()) {
                    throw new FileNotFoundException();
                }
                // The millisecond timestamp keeps repeated saves from sharing a file name.
                String path = folder.getAbsolutePath() + "/rentatixScreenShot_" + System.currentTimeMillis() + ".jpg";
                FileOutputStream stream = new FileOutputStream(path);
                result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // The media scanner is asked to scan the saved file so it appears
                // in galleries.
                MediaScannerConnection.scanFile(activity,
                        new String[] { path }, null, null);
                ToastHelper.makeToast(activity, activity.getString(R.string.rentatix_savescreenshotsavedtoasttext)).show();
                // Finishing also triggers deletion of the source screenshot file in onDestroy.
                activity.finish();
            }
        } catch (FileNotFoundException e) {
            activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
        } catch (OutOfMemoryError e) {
            activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
        }
    }

    static void uploadScreenshot(ScreenshotActivityA2 activity, String destination) {
        // The progress dialog is shown before the location lookup and upload start.
        activity.showDialog(0);
        // With no provider enabled, location keeps its earlier value, null at first.
        if (activity.locationSource.isAnyProviderEnabled()) {
            try {
                activity.location = activity.locationSource.getBestLastKnownLocation();
            } catch (LocationNotFoundException e) {
                activity.location = null;
            }
        }
        activity.uploadAction = new ScreenshotUploadAction(activity.triggerEventIds, activity.ownerId,
                new ImageUpload(activity.screenshot), activity.uploadCallback, activity.auraId, activity.location);
        // The destination string is carried as the action's tag.
        activity.uploadAction.setTag(destination);
        DataManager.getInstance().execute(activity.uploadAction);
    }

    static void dismissProgressDialog(ScreenshotActivityA2 activity) {
        // dismissDialog is called only when the progress dialog exists and is showing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.dismissDialog(0);
        }
    }

    static ScreenshotUploadAction clearUploadAction(ScreenshotActivityA2 activity) {
        activity.uploadAction = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window setup
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rentatix_screenshotview);

        // Start location updates
        locationSource = DataManager.createOrRestore(getApplicationContext()).getRegistry();
        // Updates started here are stopped in onStop.
        locationSource.startUpdates();

        // Extract the screenshot Intent extras
        triggerEventIds = getIntent().getStringArrayExtra("triggerEventId");
        screenshotPath = getIntent().getStringExtra("screenshotFilePath");
        auraId = getIntent().getStringExtra("auraId");

        try {
            screenshot = BitmapFactory.decodeFile(screenshotPath);

            if (screenshot == null) {
                showDialog(R.string.rentatix_screenshotFailed);
                // When decoding fails, the share and save buttons are left without listeners and
                // the error dialog finishes the screen.
                return;
            }

            ImageView screenshotView = (ImageView) findViewById(R.id.rentatix_screenshotBitmap);
            screenshotView.setImageBitmap(screenshot);
        }
        catch (OutOfMemoryError ignore) {
            showDialog(R.string.rentatix_screenshotFailed);
        }

        Button twitterButton = (Button) findViewById(R.id.rentatix_shareTwitterButton);
        twitterButton.setOnClickListener(new TwitterClickListener(this));

        Button facebookButton = (Button) findViewById(R.id.rentatix_sharefacebookButton);
        facebookButton.setOnClickListener(new FacebookClickListener(this));

        Button saveButton = (Button) findViewById(R.id.rentatix_saveScreenshotButton);
        saveButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void onStop() {
        locationSource.stopUpdates();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The file is kept when the activity is only being recreated, e.g. on rotation.
        if (isFinishing()) {
            new File(screenshotPath).delete();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataManager.createOrRestore(getApplicationContext());

    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;

        if (id == 0) {
            if (progressDialog == null) {
                progressDialog = new RentatixProgressDialog(this);
                progressDialog.setCancelable(true);
            }
            dialog = progressDialog;
        } else {
            if (id == R.string.rentatix_screenshotFailed) {
                // Only the screenshot-failed error finishes the screen once acknowledged; other
                // errors just show their message.
                dialog = new ErrorDialog(this, id, new ScreenshotFinishTask(this), (byte) 0);
            } else {
                dialog = new ErrorDialog(this, id);
            }
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(final int id, Dialog dialog, Bundle args) {
        // Showing the same dialog again changes nothing; a different one first dismisses the
        // dialog still on screen.
        if (dialog.equals(currentDialog)) {
            return;
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        currentDialog = dialog;

        if (id == 0) {
            // Cancelling the progress dialog is handled by the cancel listener bound here.
            dialog.setOnCancelListener(new ScreenshotCancelListener(this));
        }

    }

    final ResultCallback<String> uploadCallback = new ShareResultCallback(this);


}
