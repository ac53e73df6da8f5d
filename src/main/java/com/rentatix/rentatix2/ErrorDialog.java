package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Untitled error dialog that closes on Back or an outside touch and can run an action when it is
 * cancelled.
 */
public final class ErrorDialog extends Dialog {

    /**
     * Constructor for the dialog
     *
     * @param context     Context.
     * @param resID       Resource ID of the string being displayed.
     * @param closeAction Action on cancel.
     */
    private ErrorDialog(final Context context, final int resID, final Runnable closeAction) {
        // The private constructor is reached only through the public ones.
        super(context);
        // No title for this dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rentatix_error_dialog_a2);
        // Cancelable with Back button.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.rentatix_errorMessage)).setText(getText(resID));
        // Close Button on dialog.
        ((Button) findViewById(R.id.rentatix_okButton)).setOnClickListener(new DismissClickListener(this));
        // Run on cancel callback, if specified
        if (closeAction != null) {
            // The action runs on every cancel path: Back, an outside touch, or the OK button,
            // which calls cancel.
            setOnCancelListener(new DialogCancelListener(this, closeAction));
        }
    }

    /**
     * Error dialog with an action run on cancel.
     *
     * @param context     Context.
     * @param resID       Resource ID for message.
     * @param closeAction Action on cancel.
     * @param marker      Ignored.
     */
    public ErrorDialog(final Context context, final int resID, final Runnable closeAction, final byte marker) {
        // The marker byte is ignored; it only gives this constructor a separate signature.
        this(context, resID, closeAction);
    }

    /**
     * Error dialog displayed a message.
     *
     * @param context Context.
     * @param resID   Resource ID for message.
     */
    public ErrorDialog(final Context context, final int resID) {
        this(context, resID, null, (byte) 0);
    }

    /**
     * Returns CharSequence for display in the message box.
     */
    private CharSequence getText(final int resID) {
        CharSequence text;
        try {
            // Example: an id that is not a string resource throws NotFoundException, and the
            // generic error text is shown instead.
            text = getContext().getResources().getText(resID);
        } catch (Resources.NotFoundException nfe) {
            // If message NotFound, replace with unknown error.
            text = getContext().getResources().getText(R.string.rentatix_error_dialog);
        }
        return text;
    }
}
