package com.rentatix.rentatix2.addaura;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.rentatix.rentatix.R;

/**
 * Picks a video from the gallery (the dialog's second button); request code 2 marks the result
 * as a library video.
 */
final class PhotoCancelListener implements Runnable
{
    final OverlaysActivity activity;

    PhotoCancelListener(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try
        {
            // Request code 2 is how the result handler tells a picked video from a picked photo
            // (code 1).
            activity.startActivityForResult(i, 2);
        }
        catch (final ActivityNotFoundException ex)
        {
            // When no app handles ACTION_PICK for video, an error dialog is shown and the
            // exception is not thrown on.
            activity.showDialog(R.string.rentatix_error_dialog);
        }
    }
}
