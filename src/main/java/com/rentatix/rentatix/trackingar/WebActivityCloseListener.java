/*
 * Finishes the web activity on every click of the view it is attached to.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

final class WebActivityCloseListener implements View.OnClickListener {
    final WebActivity activity;

    WebActivityCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
