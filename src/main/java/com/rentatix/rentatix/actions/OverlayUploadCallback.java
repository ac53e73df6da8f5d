/*
 * Finishes an overlay upload by preparing local media for the new overlay. An image upload has its
 * thumbnail stored with the tracker and sets the aspect ratio. Any other upload is treated as a
 * video: it is copied to a temporary file and then into the tracker. Both branches key the stored
 * data by the overlay's uid and revision from the reply.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.VideoUpload;

import java.io.IOException;

/**
 * Handles an rentatix upload response beyond the trivial cases.
 */
final class OverlayUploadCallback implements RequestCallback {

    final OverlayUploadAction action;

    OverlayUploadCallback(final OverlayUploadAction action) {
        this.action = action;
    }

    /** {@inheritDoc} */
    @Override
    public final void onFailure(final int resourceId) {
        this.action.failWithResource(resourceId);
    }

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(final Object reply) {
        final Overlay augResponse = (Overlay) reply;
        try {
            if (this.action.upload instanceof ImageUpload) {
                Bitmap thumbnail = ((ImageUpload) this.action.upload).createThumbnail();

                // Aspect ratio is height over width, e.g. 600/800 gives 0.75. The zero checks
                // avoid dividing by zero, and a null thumbnail leaves the ratio unset.
                if ((thumbnail != null) && thumbnail.getWidth() != 0 && thumbnail.getHeight() != 0) {
                    augResponse.setAspectRatio((double) thumbnail.getHeight() / thumbnail.getWidth());
                }
                this.action.dataManager.getTracker().addImage(thumbnail, augResponse.getUid(), augResponse.getAugRev(), false, false);
            } else {
                // The temporary copy is named from the overlay uid, and its path is handed
                // straight to the tracker.
                final String tempPath = ((VideoUpload) this.action.upload).copyToTmp(augResponse.getUid());
                this.action.dataManager.getTracker().copyAugmentationDataFromTempFile(tempPath, augResponse.getUid(), augResponse.getAugRev(), false);
                augResponse.setAspectRatio(((VideoUpload) this.action.upload).getAspectRatio());
            }

            this.action.finishWith(augResponse);

        } catch (IOException e) {
            this.action.onLogonFailed(R.string.rentatix_basicDownloadManagerError);
        } catch (OutOfMemoryError e) {
            this.action.onLogonFailed(R.string.rentatix_out_of_memory_error);
        }
    }
}
