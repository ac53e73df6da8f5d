/*
 * Handles a tap on the create button by hiding the keyboard, disabling the button, showing dialog
 * 0, reading the overlay label from the name field and queueing one action on the DataManager.
 * When fromBlinkx is set, it builds an OverlayImageAction from the blinkx video URL. Otherwise it
 * needs overlayMedia and builds an OverlayUploadAction. Results return through the activity's
 * imageCallback or uploadCallback.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.OverlayImageAction;
import com.rentatix.rentatix.actions.OverlayUploadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;

/**
 * CreateOverlayClickListener is the event listener for the create button of
 * CreateOverlayActivity.
 */
final class CreateOverlayClickListener implements View.OnClickListener {

  final CreateOverlayActivity activity;

  CreateOverlayClickListener(final CreateOverlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.hideKeyboard();

    // Clickable is turned off before any work starts, so further taps cannot start a second
    // action; this method leaves it off on every path.
    activity.createButton.setClickable(false);
    activity.showDialog(0);

    EditText editText = (EditText) activity.findViewById(R.id.rentatix_overlayName);
    activity.overlayLabel = editText.getText().toString();

    if (activity.fromBlinkx) {
      String name;

      // An empty label falls back to the video name, e.g. a blank field with blinkxVideoName
      // "clip" gives the name "clip".
      if (activity.overlayLabel != null && !"".equals(activity.overlayLabel)) {
        name = activity.overlayLabel;
      } else {
        name = activity.blinkxVideoName;
      }

      // A thumbnail already held is wrapped as an ImageUpload; otherwise only its URL is passed.
      if (activity.blinkxThumbnail != null) {
        activity.pendingAction = new OverlayImageAction(activity.blinkxVideoUrl, name,
            new ImageUpload(activity.blinkxThumbnail), activity.imageCallback);
      } else {
        activity.pendingAction = new OverlayImageAction(activity.blinkxVideoUrl, name,
            activity.blinkxThumbnailUrl, activity.imageCallback);
      }

      // Start the upload.
      DataManager.getInstance().execute(activity.pendingAction);
    } else if (activity.overlayMedia == null) {
      // No media selected: show an error.
      activity.dismissDialog(0);
      // Dialog 0 is dismissed first so only the error dialog stays on screen.
      activity.showDialog(R.string.rentatix_error_dialog);
    } else {
      // Kept in actionTask, not pendingAction, which the blinkx branch uses.
      activity.actionTask = new OverlayUploadAction(activity.overlayLabel, activity.overlayMedia,
          activity.uploadCallback);
      // Start the upload.
      DataManager.getInstance().execute(activity.actionTask);
    }
  }
}
