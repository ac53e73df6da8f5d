/*
 * Handles the outcome of the search action the activity started; in both cases the activity's
 * searchAction reference is cleared.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.addaura.AugmentationInfo;

import java.util.List;

/**
 * Displays search results or an error dialog and clears the pending search action.
 */
final class BlinkxResultCallback implements ResultCallback
{
    final BlinkxActivity activity;

    BlinkxResultCallback(final BlinkxActivity blinkxActivity) {
        activity = blinkxActivity;
    }

    @Override
    public final void onError(final DataManagerAction dataManagerAction, final StringResourceMessage stringResourceMessage) {
        activity.progressBar.setVisibility(View.GONE);
        activity.searchAction = null;
        // The error string's resource id doubles as the dialog id passed to showDialog.
        activity.showDialog(R.string.rentatix_error_dialog);
    }

    @Override
    public final void onSuccess(final DataManagerAction dataManagerAction, final Object result) {
        // The result is expected to be a List of AugmentationInfo; the cast is unchecked.
        final List<AugmentationInfo> list = (List<AugmentationInfo>)result;
        activity.searchAction = null;
        // A new adapter is built for every successful search and replaces the previous results.
        // The activity is passed both as owner and as inflating context, which the adapter's
        // Activity cast relies on.
        final BlinkxResultAdapter listAdapter = new BlinkxResultAdapter(activity, activity, R.layout.rentatix_blinkxresultrow, list);
        activity.setListAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
    }
}
