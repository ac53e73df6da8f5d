/*
 * On click, stores the activity's current query in its query field and then calls startSearch. The
 * key and editor-action listeners reach this through performClick.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

final class BlinkxSearchClickListener implements View.OnClickListener
{
    final BlinkxActivity activity;

    BlinkxSearchClickListener(final BlinkxActivity blinkxActivity) {
        activity = blinkxActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.query = activity.getQuery();
        activity.startSearch();
    }
}
