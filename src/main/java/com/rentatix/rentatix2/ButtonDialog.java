/*
 * Builds a non-cancelable dialog from a fixed layout with a message and OK and Cancel buttons,
 * each wired to a Runnable through a listener that also holds this dialog. The shorter
 * constructors chain into the full one, passing 0 for missing resource ids and null for missing
 * actions. The setters can then replace texts and listeners.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public final class ButtonDialog extends Dialog {
    private final TextView messageView;
    private final Button okButton;
    private final Button cancelButton;

    public ButtonDialog(final Context context, int messageResId, int titleResId, final Runnable okAction, final Runnable cancelAction) {
        super(context, R.style.rentatix_rounded_dark_gray_dialog);

        // A title id of 0 means no title bar, and requestWindowFeature has to run before
        // setContentView below.
        if (titleResId != 0) {
            setTitle(titleResId);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.rentatix_custom_dialog);

        setCancelable(false); // Back key is not allowed

        messageView = (TextView) findViewById(R.id.rentatix_errorMessage);
        // A message id of 0 keeps the layout's own text, which setMessage can replace later.
        if (messageResId != 0) {
            messageView.setText(messageResId);
        }

        okButton = (Button) findViewById(R.id.rentatix_okButton);
        okButton.setOnClickListener(new ViewDismissClickListener(this, okAction));

        cancelButton = (Button) findViewById(R.id.rentatix_cancelButton);
        cancelButton.setOnClickListener(new DialogActionClickListener(this, cancelAction));
    }

    public ButtonDialog(final Context context, int messageResId, final Runnable okAction, final Runnable cancelAction) {
        this(context, messageResId, 0, okAction, cancelAction);
    }

    public ButtonDialog(final Context context) {
        // This form has no title and no message until the setters supply them.
        this(context, 0, 0, null, null);
    }

    public final void setMessage(final String message) {
        messageView.setText(message);
    }

    public final void setOkText(int messageResId) {
        okButton.setText(messageResId);
    }

    public final void setCancelText(int messageResId) {
        cancelButton.setText(messageResId);
    }

    /**
     * Replaces the listener set by the constructor, so the constructor's okAction no longer runs
     * on a click.
     */
    public final void setOkListener(final Runnable okAction) {
        okButton.setOnClickListener(new DialogRunnableClickListener(this, okAction));
    }

    public final void setCancelListener(final Runnable cancelAction) {
        cancelButton.setOnClickListener(new DialogCallbackClickListener(this, cancelAction));
    }
}
