package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

final class FindEnterKeyListener implements View.OnKeyListener {
    final FindActivity activity;

    FindEnterKeyListener(FindActivity findActivity) {
        this.activity = findActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter counts, so one press starts one search; other keys return
        // false and keep their normal handling.
        if (KeyEvent.KEYCODE_ENTER != keyCode || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        this.activity.findController.startSearch();
        return true;
    }
}
