/*
 * Runs a stored callback whenever the dialog it is set on is cancelled; ErrorDialog sets one only
 * when given a non-null callback.
 */
package com.rentatix.rentatix;

import android.content.DialogInterface;

final class DialogRunnableCancelListener implements DialogInterface.OnCancelListener {

    final ErrorDialog dialog;

    final Runnable callback;

    DialogRunnableCancelListener(final ErrorDialog dialog, final Runnable callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        callback.run();
    }
}
