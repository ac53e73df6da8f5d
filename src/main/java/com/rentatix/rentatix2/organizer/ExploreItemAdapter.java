/*
 * Connects the explore grid to ExploreActivity. Normal cells are bound by the activity as auras
 * and featured cells as channels. Thumbnails are loaded through the item's Aura from the
 * activity's auraById cache: a cached aura goes straight to the content tracker, and an uncached
 * one is fetched first through loadAuraForObject. Status updates reach the grid's converter
 * through a TrackerStatusListener.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.GridView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.application.ContentTracker;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.grid.Converter;

/**
 * Grid adapter of the explore screen that delegates cell binding to its activity.
 */
final class ExploreItemAdapter extends ExploreGridAdapter
{
    final ExploreActivity activity;

    ExploreItemAdapter(ExploreActivity activity, GridView gridView)
    {
        super(gridView);
        this.activity = activity;
    }

    @Override
    protected final void bindCell(GridCellWrapper cell, BasicCouchObject item)
    {
        activity.bindAuraItem(item, cell);
    }

    @Override
    protected final void bindFeaturedCell(GridCellWrapper cell, BasicCouchObject item)
    {
        activity.bindChannelItem(item, cell);
    }

    @Override
    protected final void loadThumbnail(Converter<Void, ContentTracker.CONTENT_STATUS> converter, BasicCouchObject item)
    {
        Aura aura;
        // A null cache is treated as a miss, so the aura gets fetched.
        if(activity.auraById == null)
            aura = null;
        else
            aura = activity.auraById.get(item.getId());
        TrackerStatusListener listener = new TrackerStatusListener(this, converter);
        // The shared noAurasPlaceholder item is skipped: no fetch and no tracker submission.
        if(!ExploreActivity.noAurasPlaceholder.equals(item))
        {
            // the aura must be fetched first if it isn't cached yet
            if(aura == null)
                activity.loadAuraForObject(new AuraCallback(this, listener), item);
            else
                DataManager.getInstance().getSyncManager().getContentTracker().submit(aura.getUuid(), aura.getChannelId(), listener);
        }

    }
}
