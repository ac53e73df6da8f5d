/*
 * Last page of the guide. When it starts, it records one more viewing of the guide, releases one
 * resumeGate permit and marks the first run as done.
 */
package com.rentatix.rentatix2;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.views.guide.LoginProgressPage;

final class GuideFinishPage extends LoginProgressPage {
    final GuideSetupTask setupTask;

    GuideFinishPage(GuideSetupTask setupTask) {
        this.setupTask = setupTask;
    }

    @Override
    protected final void onStart() {
        // record the fact that they have seen the intro
        SharedPreferences prefs = setupTask.activity.getApplicationContext()
                .getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first viewing stores 1; apply() writes the value
        // asynchronously.
        String key = "rentatixSeenNewFirstTimeGuide_" + "mainGuide";
        int seenSessions = prefs.getInt(key, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, seenSessions + 1);
        editor.apply();

        // This release replaces the one GuideSetupTask gives directly when no guide is shown.
        setupTask.activity.resumeGate.release();

        // The isDone check keeps markDone from being called again on later viewings.
        if (!DataManager.getInstance().getFirstRun().isDone()) {
            DataManager.getInstance().getFirstRun().markDone();
        }
    }

}
