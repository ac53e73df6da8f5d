/*
 * Uses cancel rather than dismiss, so the dialog's cancel listener, and with it any close action,
 * also runs.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ErrorDialog dialog;
    DismissClickListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(final View v) {
        dialog.cancel();
    }
}
