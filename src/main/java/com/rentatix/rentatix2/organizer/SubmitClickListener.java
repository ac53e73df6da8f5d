/*
 * Submit handler for the form: it disables actionButton first, then either shows dialog 0 and
 * submits, or re-enables the button and shows why validation failed.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;

final class SubmitClickListener implements View.OnClickListener {

    final MeActivity activity;

    SubmitClickListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // Disabling before validation blocks a second tap, and for a valid form the button stays
        // disabled after submitForm.
        activity.actionButton.setEnabled(false);
        if (activity.isFormValid()) {
            activity.showDialog(0);
            activity.submitForm();
            return;
        }
        activity.actionButton.setEnabled(true);
        // The dialog is chosen from validationCode; any code other than these four shows no
        // dialog, though the button is still re-enabled.
        if (activity.validationCode == MeActivity.ValidationCode.EX_INVALID_USERNAME) {
            activity.showDialog(R.string.rentatix_InvalidUsername);
        } else if (activity.validationCode == MeActivity.ValidationCode.EX_INVALID_PASSWORD) {
            activity.showDialog(R.string.rentatix_InvalidPassword);
        } else if (activity.validationCode == MeActivity.ValidationCode.EX_INVALID_CONFIRMATION) {
            activity.showDialog(R.string.rentatix_noMatchPassword);
        } else if (activity.validationCode == MeActivity.ValidationCode.EX_INVALID_EMAIL) {
            activity.showDialog(R.string.rentatix_InvalidEmailAddress);
        }
    }

}
