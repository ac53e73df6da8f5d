/*
 * Receives the filters request result for the overlay screen. On success it shows the filters and
 * loads the first page. On failure it shows the grid, an error dialog and the empty state.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.DataManagerResult;

final class OverlaysDataListener implements ResultCallback {
    final OverlaysActivity activity;

    OverlaysDataListener(OverlaysActivity overlaysActivity) {
        this.activity = overlaysActivity;
    }

    public final void onSuccess(DataManagerAction dataManagerAction, Object result) {
        DataManagerResult dataManagerResult = (DataManagerResult) result;
        // The finished request is released before the results are used.
        this.activity.filtersAction = null;
        this.activity.showFilters(dataManagerResult);
        // Page 0 is loaded only after the filters are shown.
        this.activity.loadOverlays(0);
    }

    public final void onError(DataManagerAction dataManagerAction, StringResourceMessage stringResourceMessage) {
        // The reference is cleared here too, so a failed request is also released.
        this.activity.filtersAction = null;
        this.activity.showGrid();
        // The message's string resource id is used as the dialog id.
        this.activity.showDialog(stringResourceMessage.getResourceId());
        this.activity.showEmptyState();
    }
}
