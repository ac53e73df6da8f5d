/*
 * Runnable that, when run, sets registerContainer to GONE, so the container takes no layout space.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

final class HidePanelTask implements Runnable {

    final MeActivity activity;

    HidePanelTask(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void run() {
        activity.registerContainer.setVisibility(View.GONE);
    }

}
