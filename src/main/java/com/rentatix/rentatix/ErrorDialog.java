package com.rentatix.rentatix;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public final class ErrorDialog extends Dialog {

    private static boolean isDialogStyleAvailable() {
        boolean isStyleAvailable = false;
        try {
            // Looks the style field up on the generated style class; when the lookup fails, theme 0
            // is passed and the default dialog theme is used.
            Class.forName("com.rentatix.rentatix.R$style").getField("rentatix_rounded_dark_gray_dialog");
            isStyleAvailable = true;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
        }
        return isStyleAvailable;
    }

    private ErrorDialog(final Context context, final int messageId, final Runnable callback) {
        super(context, isDialogStyleAvailable() ? R.style.rentatix_rounded_dark_gray_dialog : 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rentatix_error_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        final TextView messageTextView = (TextView)findViewById(R.id.rentatix_errorMessage);
        messageTextView.setText(messageId);

        final Button okButton = (Button)findViewById(R.id.rentatix_okButton);
        okButton.setOnClickListener(new DialogDismissClickListener(this));

        // With no callback, cancelling just closes the dialog; with one, it runs after a cancel,
        // the OK button or tapping outside.
        if (callback != null) {
            setOnCancelListener(new DialogRunnableCancelListener(this, callback));
        }
    }

    // The byte argument is ignored; it only sets this constructor apart from the private one.
    public ErrorDialog(final Context context, final int messageId, final Runnable callback, final byte marker) {
        this(context, messageId, callback);
    }

    public ErrorDialog(final Context context, final int messageId) {
        this(context, messageId, null);
    }
}
