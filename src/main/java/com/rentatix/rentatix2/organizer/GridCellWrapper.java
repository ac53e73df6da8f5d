package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.grid.DrawableHolder;
import com.rentatix.rentatix2.views.FixedViewGridCell;
import com.rentatix.rentatix2.views.ListSorter;

public final class GridCellWrapper implements ListSorter {
    private final FixedViewGridCell cell;
    /**
     * Read once at construction; the tag must be a String or the cast fails, and a null tag makes
     * every forwarded call inert.
     */
    private final String tag;

    GridCellWrapper(FixedViewGridCell fixedViewGridCell, byte unused) {
        this(fixedViewGridCell);
    }

    private GridCellWrapper(FixedViewGridCell fixedViewGridCell) {
        this.cell = fixedViewGridCell;
        this.tag = (String) fixedViewGridCell.getTag();
    }

    // the cell may be recycled for another item; only act while its tag is unchanged
    private boolean isCurrentTag() {
        // Uses equals rather than identity, so a recycled cell given an equal tag string counts as
        // current again.
        return this.tag == null ? false : this.tag.equals(this.cell.getTag());
    }

    public void clear() {
        if (isCurrentTag()) {
            this.cell.clearBadge();
        }
    }

    public boolean isActive() {
        return isCurrentTag() ? this.cell.isImageSet() : false;
    }

    @Override
    public void refresh() {
        if (isCurrentTag()) {
            this.cell.refresh();
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        if (isCurrentTag()) {
            this.cell.setOnClickListener(listener);
        }
    }

    public View findCellView(int viewId) {
        return isCurrentTag() ? this.cell.findViewById(viewId) : null;
    }

    public void setHighlighted(boolean isHighlighted) {
        if (isCurrentTag()) {
            this.cell.setHighlighted(isHighlighted);
        }
    }

    public void invalidate() {
        if (isCurrentTag()) {
            this.cell.resetCell();
        }
    }

    public void setImage(byte[] data) {
        if (isCurrentTag()) {
            this.cell.setCellImageBytes(data);
        }
    }

    @Override
    public int compare(DrawableHolder objA, DrawableHolder objB) {
        // A stale wrapper returns -1, placing objA first, without asking the cell.
        return isCurrentTag() ? this.cell.compare(objA, objB) : -1;
    }
}
