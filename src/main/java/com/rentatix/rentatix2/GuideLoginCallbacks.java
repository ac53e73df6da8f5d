/*
 * Turns the guide login page's events into activity actions. submit builds a register or login
 * request and hands it to DataManager, whose result handlers later clear the stored field.
 * Skipping repeats the steps of a successful login and jumps to the last page.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.views.guide.GuideLoginPage;

final class GuideLoginCallbacks extends GuideLoginPage {
    final GuideSetupTask setupTask;

    GuideLoginCallbacks(GuideSetupTask setupTask) {
        this.setupTask = setupTask;
    }

    /**
     * Registration stores its request in registerAction and login in loginAction, so each can be
     * cleared on its own when it ends.
     */
    @Override
    protected final void submit(boolean registration, String username, String password,
                                String email) {
        if (registration) {
            setupTask.activity.registerAction =
                    new LoginSuccessAction(this, username, password, email);
            DataManager.getInstance().execute(setupTask.activity.registerAction);
        } else {
            setupTask.activity.loginAction =
                    new LoginFailureAction(this, username, password);
            DataManager.getInstance().execute(setupTask.activity.loginAction);
        }
    }

    /**
     * Opens the account recovery page in whichever app handles ACTION_VIEW for a web address.
     */
    @Override
    protected final void onForgotPassword() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://account.example/recovery"));
        setupTask.activity.startActivity(browserIntent);
    }

    @Override
    protected final void showMessage(int resourceId) {
        // The resource id is also used as the dialog id passed to showDialog.
        setupTask.activity.showDialog(resourceId);

    }

    @Override
    protected final void onSkip() {
        // These are the same four steps as LoginFailureAction.onSuccess, so skipping leaves the
        // guide as signing in would; only loginAction is cleared, and registerAction is left as it
        // is.
        setupTask.activity.removeDialog(-1);
        setupTask.activity.setResult(Activity.RESULT_OK);
        setupTask.activity.guidePager.goToLastPage();
        setupTask.activity.loginAction = null;
    }

}
