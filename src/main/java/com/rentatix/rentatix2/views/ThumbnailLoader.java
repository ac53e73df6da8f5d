/*
 * Loads one thumbnail bitmap for a single Aura, Channel or Overlay and returns it to the
 * ThumbnailCellView that asked for it. GridLoader receives it as both source and consumer:
 * loadBitmap produces the bitmap, then onBitmapLoaded posts it to the UI thread. The post happens
 * only if the cell still shows the index the request was made for. Each public constructor sets
 * exactly one of the aura, channel and overlay.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix2.grid.BitmapConsumer;
import com.rentatix.rentatix2.grid.BitmapSource;

final class ThumbnailLoader implements BitmapSource, BitmapConsumer {
    private Pair<Integer, Integer> size;
    private Context context;
    ThumbnailCellView view;
    private final int requestId;
    private Aura aura;
    private Channel channel;
    private Overlay overlay;
    private Upload upload;

    /**
     * requestId is the cell index when the load was queued. It is compared again when the bitmap
     * arrives.
     */
    private ThumbnailLoader(final Pair<Integer, Integer> size, final Context context, final ThumbnailCellView view, final int requestId, final Aura aura, final Channel channel, final Overlay overlay, final Upload upload) {
        this.size = size;
        this.context = context;
        this.view = view;
        this.requestId = requestId;
        this.aura = aura;
        this.channel = channel;
        this.overlay = overlay;
        this.upload = upload;
    }

    public ThumbnailLoader(final Channel channel, final Pair<Integer, Integer> size, final Context context, final ThumbnailCellView view, final int requestId) {
        this(size, context, view, requestId, null, channel, null, null);
    }

    public ThumbnailLoader(final Aura aura, final Pair<Integer, Integer> size, final Context context, final ThumbnailCellView view, final int requestId) {
        this(size, context, view, requestId, aura, null, null, null);
    }

    /**
     * No size is passed, so the overlay path hands a null size to decodeBitmap.
     */
    public ThumbnailLoader(final Overlay overlay, final Context context, final ThumbnailCellView view, final int requestId, final Upload upload) {
        this(null, context, view, requestId, null, null, overlay, upload);
    }

    @Override
    public final Bitmap loadBitmap() {
        Bitmap bitmap = null;
        // The aura is checked first, then the channel, then the overlay; with none set the result
        // is null.
        if (this.aura != null) {
            bitmap = this.aura.getScaledIcon(size.first, size.second);
        } else if (this.channel != null) {
            bitmap = channel.getScaledIcon(size.first, size.second);
        } else if (this.overlay != null) {
            // A pending overlay with an upload thumbnail gets an immutable copy. The copy is a
            // separate bitmap, so the cell may recycle it without touching the upload's.
            if (this.overlay.isPending() && this.upload != null && this.upload.createThumbnail() != null) {
                this.view.setRecycleBitmaps(true);
                bitmap = this.upload.createThumbnail().copy(this.upload.createThumbnail().getConfig(), false);
            } else {
                bitmap = this.overlay.decodeBitmap(this.size);
                if (bitmap == null) {
                    // The bitmap from getBitmap is not created by this loader, so the cell is told
                    // not to recycle it.
                    this.view.setRecycleBitmaps(false);
                    bitmap = this.overlay.getBitmap();
                } else {
                    this.view.setRecycleBitmaps(true);
                }
            }
        }
        return bitmap;
    }

    /**
     * Requires the cell's context to be an Activity. A stale result is recycled instead of shown;
     * for example, a load for index 4 that arrives after the cell moved to index 7.
     */
    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        // The cell may have been reused for another item in the meantime
        if (this.requestId == this.view.getIndex()) {
            ((Activity) view.getContext()).runOnUiThread(new ThumbnailUiUpdater(this, bitmap));
        } else if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
