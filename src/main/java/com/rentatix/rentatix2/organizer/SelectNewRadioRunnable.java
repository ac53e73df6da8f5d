/*
 * Finds the new/existing radio group in the activity's layout and checks its 'new' button. The
 * layout must already be set, or findViewById returns null.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * Selects the 'new' radio button.
 */
final class SelectNewRadioRunnable implements Runnable {

    SelectNewRadioRunnable(MeActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MeActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void run() {
        ((RadioGroup) activity.findViewById(R.id.rentatix_new_existing_radios))
                .check(R.id.rentatix_new_radio);
    }
}
