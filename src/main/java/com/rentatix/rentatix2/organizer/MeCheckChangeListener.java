package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * Callback for when the 'edit' checkbox is toggled.
 */
final class MeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    MeCheckChangeListener(MeActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MeActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // The adapter reads edit mode in getView to decide whether cells show menu actions, so the
        // grid is redrawn.
        activity.editMode = isChecked;

        final MyAurasAdapter adapter = (MyAurasAdapter) (activity.myAurasGrid
                .getAdapter());
        // The grid may have no adapter yet, before any auras have loaded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
