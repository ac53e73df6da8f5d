/*
 * Feeds the overlay grid from the activity's currentOverlays list. Each cell is a square
 * ThumbnailCellView that loads the image and title, shows a delete menu only while editing "my"
 * overlays, and opens the overlay dialog when tapped. The adapter reads the list live, so a null
 * list gives an empty grid.
 */
package com.rentatix.rentatix2.addaura;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentatix.rentatix2.views.ThumbnailCellView;

final class OverlayListAdapter extends BaseAdapter {
    /**
     * Cell width and height in pixels. It is computed on the first getView and then kept, so later
     * grid width changes do not resize cells.
     */
    private Pair<Integer, Integer> thumbSize;
    final OverlaysActivity activity;

    private OverlayListAdapter(OverlaysActivity overlaysActivity) {
        this.activity = overlaysActivity;
    }

    OverlayListAdapter(OverlaysActivity overlaysActivity, byte marker) {
        this(overlaysActivity);
    }

    public final int getCount() {
        // A null list counts as empty, so no getView calls are made.
        return this.activity.currentOverlays == null ? 0 : this.activity.currentOverlays.size();
    }

    public final Object getItem(int position) {
        // With no list loaded, Integer 0 is returned instead of an overlay.
        return this.activity.currentOverlays == null ? Integer.valueOf(0) : this.activity.currentOverlays.get(position);
    }

    public final long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        ThumbnailCellView thumbnailCellView;
        if (this.thumbSize == null) {
            int gridWidth;
            // fall back to a default width until the grid has been laid out
            if (this.activity.overlayGrid == null || this.activity.overlayGrid.getWidth() == 0) {
                gridWidth = 450;
            } else {
                gridWidth = this.activity.overlayGrid.getWidth();
            }
            // Each side is gridWidth / numColumns, integer-divided. Example: 450 / 3 gives 150 by
            // 150. numColumns must be nonzero.
            this.thumbSize = new Pair<>(Integer.valueOf(gridWidth / this.activity.numColumns), Integer.valueOf(gridWidth / this.activity.numColumns));
        }
        // A recycled view is reused as is; only new cells get the dimmed background.
        if (view == null) {
            thumbnailCellView = new ThumbnailCellView(viewGroup.getContext(), true, this.thumbSize);
            thumbnailCellView.setDimmedBackground();
        } else {
            thumbnailCellView = (ThumbnailCellView) view;
        }
        // Positions at or beyond getCount leave the cell unbound.
        if (position < getCount()) {
            thumbnailCellView.attachPendingTitle();
            thumbnailCellView.setIndex(position);
            thumbnailCellView.setDisplayMode(203);
            if (this.activity.currentOverlays != null) {
                thumbnailCellView.loadOverlayImage(this.activity.currentOverlays.get(position), position, this.activity.pendingUpload);
                thumbnailCellView.setTitle(this.activity.currentOverlays.get(position).getTitle());
                // The menu is enabled only in MY mode while editing. Its action asks to confirm
                // deletion of the overlay at this position.
                thumbnailCellView.setMenuAction(this.activity.selectMode == OverlaysActivity.OVERLAY_SELECT_MODE.MY && this.activity.editing, new OverlayRemoveRunnable(this, position));
            }
            thumbnailCellView.setOnClickListener(new OverlayClickListener(this, position));
            if (this.activity.currentOverlays != null) {
                // The overlay uid is set as the cell's current id after binding.
                thumbnailCellView.setCurrentId(this.activity.currentOverlays.get(position).getUid());
            }
        }
        return thumbnailCellView;
    }
}
