/*
 * Restarts the overlay search whenever the search field reports an editor action.
 */
package com.rentatix.rentatix2.addaura;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final OverlaysActivity activity;

    SearchEditorActionListener(OverlaysActivity overlaysActivity) {
        this.activity = overlaysActivity;
    }

    /**
     * Any actionId or key event triggers a reload; the cache is cleared first, so page 0 is
     * fetched again.
     */
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        this.activity.clearOverlayCache();
        this.activity.loadOverlays(0);
        // Returning false lets the system run its default action handling too.
        return false;
    }
}
