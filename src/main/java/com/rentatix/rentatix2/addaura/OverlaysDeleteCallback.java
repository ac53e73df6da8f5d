/*
 * Handles the result of a request to delete an overlay. On success it clears the cached and
 * in-memory overlay lists, reloads from offset 0 and closes the options dialog. On an error that
 * carries a list of auras, and only when checkAuras is set, it replaces the options dialog with a
 * confirmation naming those auras, whose OK deletes them and whose cancel closes it; any other
 * error shows a generic failure dialog.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.BaseAdapter;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ListErrorMessage;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix2.ButtonDialog;

import java.util.List;

final class OverlaysDeleteCallback implements ResultCallback
{
    final OverlaysActivity activity;
    final Overlay overlay;
    /**
     * When false, an aura-list error falls through to the generic error dialog instead of offering
     * to delete the auras.
     */
    final boolean checkAuras;

    OverlaysDeleteCallback(final OverlaysActivity activity, final boolean checkAuras, final Overlay overlay)
    {
        this.activity = activity;
        this.checkAuras = checkAuras;
        this.overlay = overlay;
    }

    @Override
    public final void onSuccess(final DataManagerAction action, final Object result)
    {
        // Activity.dismissDialog throws IllegalArgumentException if dialog 0 was never shown
        // through showDialog.
        activity.dismissDialog(0);

        // With no adapter yet nothing is refreshed, and the options dialog stays open.
        if (activity.overlayGrid.getAdapter() != null)
        {
            activity.clearOverlayCache();

            if (activity.currentOverlays != null)
            {
                // Emptied before the reload because OverlaysLoadCallback appends to
                // currentOverlays; without this the old entries would be listed again.
                activity.currentOverlays.clear();
            }

            // Offset 0 restarts paging at the first page.
            activity.loadOverlays(0);
            ((BaseAdapter) activity.overlayGrid.getAdapter()).notifyDataSetChanged();

            if (activity.optionsDialog != null)
            {
                activity.optionsDialog.dismiss();
            }
        }
    }

    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage message)
    {
        activity.dismissDialog(0);

        if (message instanceof ListErrorMessage && checkAuras)
        {
            final List<?> items = ((ListErrorMessage) message).getItems();

            // optionsDialog has to be set here, since it is dismissed without a null check.
            activity.optionsDialog.dismiss();
            activity.optionsDialog = new ButtonDialog(activity);
            activity.optionsDialog.setTitle(R.string.rentatix_delete_auras_question);
            final StringBuilder messageList = new StringBuilder();

            // Every item must be an Aura; names are joined one per line, each followed by a
            // newline, so two auras A and B give "A\nB\n".
            for (final Object item : items)
            {
                messageList.append(((Aura) item).getName());
                messageList.append("\n");
            }

            // The joined names fill the single format argument of the localized message.
            activity.optionsDialog.setMessage(String.format(activity.getResources().getText(R.string.rentatix_error_unable_to_delete_overlay_auras_exist).toString(),
                    messageList.toString()));

            // Both runnables keep this callback so they can reach its activity and overlay.
            activity.optionsDialog.setCancelListener(new OverlaysDeleteCancelRunnable(this));
            activity.optionsDialog.setOkListener(new OverlaysDeleteConfirmRunnable(this, items));
            activity.optionsDialog.show();
        }
        else
        {
            if (activity.optionsDialog != null)
            {
                activity.optionsDialog.dismiss();
            }
            
            activity.showDialog(R.string.rentatix_error_unable_to_delete_overlay);
        }
    }
}
