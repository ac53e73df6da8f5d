/*
 * Runnable that opens the system image picker for the given OverlaysActivity. The picked image
 * comes back to that activity through startActivityForResult.
 */
package com.rentatix.rentatix2.addaura;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.rentatix.rentatix.R;

/**
 * Picks a photo from the gallery; request code 1 marks the result as a library photo.
 */
final class PhotoChoiceListener implements Runnable
{
    final OverlaysActivity activity;

    PhotoChoiceListener(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try
        {
            activity.startActivityForResult(i, 1);
        }
        catch (final ActivityNotFoundException ex)
        {
            // When no installed app handles ACTION_PICK for images, startActivityForResult throws,
            // and the error dialog is shown instead of a crash.
            activity.showDialog(R.string.rentatix_error_dialog);
        }
    }
}
