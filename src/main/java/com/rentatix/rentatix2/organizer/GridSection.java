package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;

import java.util.Iterator;
import java.util.List;

public final class GridSection {
    final ExploreGridAdapter adapter;
    private boolean dirty;
    private boolean loaded;
    private String lastModifiedStack;
    private final GRID_MODE mode;

    GridSection(ExploreGridAdapter exploreGridAdapter, GRID_MODE gridMode, byte unused) {
        this(exploreGridAdapter, gridMode);
    }

    private GridSection(ExploreGridAdapter exploreGridAdapter, GRID_MODE gridMode) {
        this.adapter = exploreGridAdapter;
        this.loaded = false;
        this.dirty = false;
        this.lastModifiedStack = null;
        this.mode = gridMode;
    }

    /**
     * Stops at the first item with that id. dirty is set even when nothing matches, and a null id
     * throws NullPointerException.
     */
    public boolean removeById(String id) {
        boolean removed = false;
        this.dirty = true;
        Iterator<BasicCouchObject> itr = this.adapter.itemsByMode.get(this.mode).iterator();
        while (itr.hasNext()) {
            if (id.equals(itr.next().getId())) {
                itr.remove();
                removed = true;
                break;
            }
        }
        return removed;
    }

    public void clearAll() {
        this.dirty = true;
        this.adapter.itemsByMode.get(this.mode).clear();
    }

    /**
     * Items equal to any new item are removed and the new items appended, so other items remain:
     * [a, b] with [b, c] gives [a, b, c].
     */
    public void replaceAll(List<BasicCouchObject> newItems) {
        this.dirty = true;
        this.adapter.itemsByMode.get(this.mode).removeAll(newItems);
        this.adapter.itemsByMode.get(this.mode).addAll(newItems);
    }

    public boolean removeItem(BasicCouchObject item) {
        this.dirty = true;
        return this.adapter.itemsByMode.get(this.mode).remove(item);
    }

    public void addItem(BasicCouchObject item) {
        // A duplicate by equals is skipped and leaves dirty unchanged.
        if (!this.adapter.itemsByMode.get(this.mode).contains(item)) {
            this.dirty = true;
            this.adapter.itemsByMode.get(this.mode).add(item);
        }
    }

    public boolean isEmpty() {
        return this.adapter.itemsByMode.get(this.mode).isEmpty();
    }

    public void commit() {
        // dirty is never reset, so a later commit on the same handle notifies again.
        if (this.dirty && this.mode == this.adapter.gridMode) {
            this.adapter.notifyDataSetChanged();
        }
        this.loaded = true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (this.dirty && !this.loaded) {
            throw new IllegalStateException("Warning: data set in explore grid adapter modified but not notified. Stack was when last modified: " + this.lastModifiedStack);
        }
    }
}
