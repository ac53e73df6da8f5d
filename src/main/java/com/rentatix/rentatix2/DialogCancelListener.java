/*
 * Runs the close action each time the error dialog is canceled, whether by Back, a touch outside
 * it or its close button.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ErrorDialog dialog;
    final Runnable cancelAction;
    DialogCancelListener(ErrorDialog dialog, Runnable cancelAction) {
        this.dialog = dialog;
        this.cancelAction = cancelAction;
    }
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        cancelAction.run();
    }
}
