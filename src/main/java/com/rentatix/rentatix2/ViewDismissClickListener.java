package com.rentatix.rentatix2;

import android.view.View;

/**
 * Dismisses the dialog and then runs the optional action.
 */
final class ViewDismissClickListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final Runnable onClickAction;

    ViewDismissClickListener(ButtonDialog dialog, Runnable onClickAction) {
        this.dialog = dialog;
        this.onClickAction = onClickAction;
    }

    /**
     * The dialog is dismissed before the action runs, so the action can open another dialog
     * without it being covered.
     */
    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // If there is an action to run, run it now.
        if (onClickAction != null) {
            onClickAction.run();
        }
    }

}
