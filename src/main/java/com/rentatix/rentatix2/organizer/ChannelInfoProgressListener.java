/*
 * Acts as a thumbnail load callback for the channel info activity. A successful load is ignored,
 * while a failure dismisses dialog 2001 and then shows dialog 2002 on that activity.
 */
package com.rentatix.rentatix2.organizer;

import android.graphics.Bitmap;

import com.rentatix.rentatix2.addaura.ThumbnailLoadCallback;

final class ChannelInfoProgressListener implements ThumbnailLoadCallback {

    final ChannelInfoActivity activity;

    ChannelInfoProgressListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
    }

    @Override
    public final void onLoadFailed() {

        activity.dismissDialog(2001);
        activity.showDialog(2002);
    }
}
