/*
 * Feeds the Me tab grid with the channels and auras of the activity's current My Auras mode,
 * channels first. It reads them directly from the activity's channelsByMode and aurasByMode maps.
 * Each cell is a ThumbnailCellView with a click listener and, in edit mode, menu runnables that
 * call back into the activity. Refreshing also shows or hides the edit button and pushes the
 * current auras to the map. Cells are identified only by position, since getItem and getItemId
 * return nothing useful.
 */
package com.rentatix.rentatix2.organizer;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.views.ThumbnailCellView;


/**
 * Adapter that populates the Me tab grid view.
 */
public final class MyAurasAdapter extends BaseAdapter {

    protected MyAurasAdapter(MeActivity activity) {
        super();
        this.activity = activity;
    }

    final MeActivity activity;

    /**
     * Cell size, read from the grid on the first getView and reused for every later cell.
     */
    private Pair<Integer, Integer> gridSize;

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return (getCount() == 0);
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The edit button hides whenever the count is zero, including while recycling and in modes
        // other than PUBLIC or PRIVATE.
        if (isEmpty()) {
            activity.editButton.setVisibility(View.GONE);
        } else {
            activity.editButton.setVisibility(View.VISIBLE);
        }
        // Runs on every refresh, so the map follows the current mode's aura list.
        activity.showAurasOnMap(activity.aurasByMode.get(activity.myAurasMode));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ThumbnailCellView result;
        // While recycling, getView returns null; getCount reports 0 then, so the grid has no
        // positions to request.
        if (activity.recyclingViews) {
            result = null;
        } else {
            final ThumbnailCellView cell;
            if (gridSize == null) {
                gridSize = activity.myAurasGrid.getItemSize();
            }
            if (convertView == null) {
                cell = new ThumbnailCellView(parent.getContext(), true, gridSize);
            } else {
                // A reused cell may have shown the other kind of item, so every property below is
                // set again, including clearing menu actions.
                cell = (ThumbnailCellView) convertView;
            }
            // channels come first, auras after them
            if (position < activity.channelsByMode.get(activity.myAurasMode).size()) {
                // channel
                final Channel channel = activity.channelsByMode.get(activity.myAurasMode).get(position);
                cell.setIndex(position);
                cell.setDisplayMode(201);
                cell.loadChannelImage(channel, position);
                cell.setTitle(channel.getName());

                // The channel menu action gets the grid position, which equals the channel index.
                if (activity.editMode) {
                    cell.setMenuAction(true, new ChannelToggleRunnable(this, channel, position));
                } else {
                    cell.setMenuAction(false, null);
                }
                cell.setOnClickListener(new OpenChannelInfoListener(this, channel));
                cell.setCurrentId(channel.getChannelId());
            } else {
                // aura
                final Aura aura = activity.aurasByMode.get(activity.myAurasMode).get(position - activity.channelsByMode.get(
                        activity.myAurasMode).size());
                // The aura index is the position minus the channel count; e.g. with 3 channels,
                // position 4 shows the second aura.
                cell.setIndex(position);
                cell.setDisplayMode(200);
                cell.loadAuraImage(aura, position);

                cell.setTitle(aura.getName());
                cell.setOnClickListener(new AuraClickListener(this, aura));
                if (activity.editMode) {
                    // AuraSelectRunnable receives the grid position and subtracts the channel
                    // count itself.
                    cell.setMenuActions(true, new AuraSelectRunnable(this, aura, position),
                            new MoveAuraRunnable(this, aura));
                } else {
                    cell.setMenuActions(false, null, null);
                }
                cell.setCurrentId(aura.getUuid());
            }

            result = cell;
        }

        return result;
    }

    @Override
    public final int getCount() {
        // Only PUBLIC and PRIVATE list items; e.g. 2 channels and 5 auras give 7. Both maps need a
        // list for the mode, or size() is called on null.
        if (((activity.myAurasMode == MeActivity.MY_AURAS_MODE.PUBLIC)
                || (activity.myAurasMode == MeActivity.MY_AURAS_MODE.PRIVATE))
                && !activity.recyclingViews) {
            return activity.aurasByMode.get(activity.myAurasMode).size()
                    + activity.channelsByMode.get(activity.myAurasMode).size();
        } else {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }
}
