/*
 * Launches a camera app to record video under request code 7; the recording comes back through the
 * activity's onActivityResult.
 */
package com.rentatix.rentatix2.addaura;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.rentatix.rentatix.R;

final class OverlaysVideoCaptureRunnable implements Runnable
{
    final OverlaysActivity activity;

    OverlaysVideoCaptureRunnable(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        try
        {
            activity.startActivityForResult(i, 7);
        }
        catch (final ActivityNotFoundException ex)
        {
            // A device with no app for ACTION_VIDEO_CAPTURE throws ActivityNotFoundException; an
            // error dialog is shown in its place.
            activity.showDialog(R.string.rentatix_error_dialog);
        }
    }
}
