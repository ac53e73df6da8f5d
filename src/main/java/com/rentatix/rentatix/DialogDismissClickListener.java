/*
 * Cancels its ErrorDialog when the view is clicked, which also runs any cancel listener set on
 * that dialog.
 */
package com.rentatix.rentatix;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    final ErrorDialog dialog;

    DialogDismissClickListener(final ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.cancel();
    }
}
