/*
 * Receives a page of overlays from a load request, merges it into the activity's list, then picks
 * between the empty state and the grid. In library mode an empty page with no earlier overlays
 * shows the empty state; otherwise the grid is made visible, its adapter created or refreshed, and
 * in library mode the whole list cached. In MY mode the edit button shows only when the page had
 * items. Both paths clear the loading flag that OverlaysScrollListener checks before asking for
 * another page.
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.addaura.Overlay;

import java.util.ArrayList;
import java.util.List;

final class OverlaysLoadCallback implements ResultCallback
{
    final OverlaysActivity activity;

    OverlaysLoadCallback(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(final DataManagerAction dataManagerAction, final Object result)
    {
        // Unchecked cast: the action must deliver a List of Overlay, and a null result would throw
        // in the loop below.
        final List<Overlay> items = (List<Overlay>) result;

        // Cleared at the start so the scroll listener may request the next page.
        activity.loading = false;

        for (final Overlay item : items)
        {
            // Each pending overlay without a bitmap takes its ratio from the same pending-upload
            // thumbnail; the ratio is height over width, so a 200 x 100 thumbnail gives 0.5.
            if (item.getBitmap() == null && item.isPending() && activity.pendingUpload != null)
            {
                final Bitmap image = activity.pendingUpload.createThumbnail();

                // Zero-sized images are skipped because they would give an infinite or NaN ratio.
                if (image != null && image.getWidth() != 0 && image.getHeight() != 0)
                {
                    item.setAspectRatio((double) image.getHeight() / image.getWidth());
                }
            }
        }

        // Pages are appended, so a load from offset 0 needs currentOverlays cleared first, as
        // OverlaysDeleteCallback does.
        if (activity.currentOverlays != null)
        {
            activity.currentOverlays.addAll(items);
        }
        else
        {
            activity.currentOverlays = new ArrayList<Overlay>(items);
        }

        // An empty library page after earlier pages changes nothing, and the grid keeps what it
        // shows.
        if (activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY && items.size() == 0)
        {
            if (activity.currentOverlays.size() == 0)
            {
                activity.showEmptyState();
                activity.overlayGrid.setVisibility(View.GONE);
            }
        }
        else
        {
            // Set up the Overlay Grid
            // update data if the ListAdapter has already been attached
            activity.showGrid();

            activity.overlayGrid.setVisibility(View.VISIBLE);

            // The adapter is created once; later pages only notify it of the change.
            if (activity.overlayGrid.getAdapter() == null)
            {
                final OverlayListAdapter adapter = new OverlayListAdapter(activity, (byte) 0);
                activity.overlayGrid.setAdapter(adapter);
            }
            else
            {
                ((BaseAdapter) activity.overlayGrid.getAdapter()).notifyDataSetChanged();
            }

            if (activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY)
            {
                // The whole accumulated list is cached, not just this page.
                activity.cacheOverlays(activity.currentOverlays);
            }
        }

        if (activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.MY)
        {
            final ToggleButton editMyOverlaysButton = (ToggleButton) activity.myOverlaysBar.findViewById(R.id.rentatix_overlays_edit_button);

            // Decided by this page alone, not by the accumulated list.
            if (items.size() != 0)
            {
                editMyOverlaysButton.setVisibility(View.VISIBLE);
            }
            else
            {
                // Unchecked before hiding so the toggle is off when it next appears.
                editMyOverlaysButton.setChecked(false);
                editMyOverlaysButton.setVisibility(View.GONE);
            }
        }

        activity.overlaysAction = null;
    }

    @Override
    public final void onError(final DataManagerAction dataManagerAction, final StringResourceMessage message)
    {
        activity.loading = false;
        activity.showGrid();
        // The error's string resource is shown as a dialog, then the empty state, even if earlier
        // pages had loaded.
        activity.showDialog(message.getResourceId());

        activity.showEmptyState();
    }
}
