/*
 * Receives the result of loading auras for one My Auras mode and passes the list, with that mode,
 * to ApplyAurasRunnable on the UI thread. Errors lead to no action.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

import java.util.List;

/**
 * Callback invoked when the auras are loaded.
 */
final class AurasLoadedCallback implements ResultCallback {
    public AurasLoadedCallback(MeActivity activity, MeActivity.MY_AURAS_MODE myAurasMode) {
        super();

        this.activity = activity;
        this.myAurasMode = myAurasMode;
    }

    /* Fields. */
    final MeActivity activity;

    final MeActivity.MY_AURAS_MODE myAurasMode;

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(DataManagerAction action, Object result) {
        // The result must be a List, or this cast throws ClassCastException.
        final List<?> auras = (List<?>) result;
        // The grid update touches views, so it is posted with runOnUiThread rather than run here.
        activity.runOnUiThread(new ApplyAurasRunnable(this, auras));
    }

    /** {@inheritDoc} */
    @Override
    public final void onError(DataManagerAction action,
            StringResourceMessage message) {
    }

}
