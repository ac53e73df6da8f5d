/*
 * Launches a camera app for a still photo under request code 4; the result comes back through the
 * activity's onActivityResult. No extras are set on the intent.
 */
package com.rentatix.rentatix2.addaura;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.rentatix.rentatix.R;

final class OverlaysImageCaptureRunnable implements Runnable
{
    final OverlaysActivity activity;

    OverlaysImageCaptureRunnable(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try
        {
            activity.startActivityForResult(i, 4);
        }
        catch (final ActivityNotFoundException ex)
        {
            // A device with no app for ACTION_IMAGE_CAPTURE throws ActivityNotFoundException; an
            // error dialog is shown in its place.
            activity.showDialog(R.string.rentatix_error_dialog);
        }
    }
}
