/*
 * Fills the activity's guide pager when cloudBackground is set; otherwise it lets start-up go on
 * at once. Five fixed info pages come first, then a login page only for NOUSER or GUEST mode, and
 * the finish page last. Each path gives one resumeGate release: here in the else branch, or later
 * when GuideFinishPage starts.
 */
package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.SessionManager.UserMode;
import com.rentatix.rentatix2.views.guide.SimpleGuidePage;

final class GuideSetupTask implements Runnable {
    /**
     * Shared with the pages made here, which reach the activity through this task.
     */
    final StarterActivity activity;

    GuideSetupTask(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.cloudBackground) {
            activity.guidePager.addPage(new SimpleGuidePage(R.drawable.rentatix_ftg_background_lavender,
                    R.drawable.rentatix_ftg_foreground_butterfly, 0,
                    R.string.rentatix_ftg_title_welcome, R.string.rentatix_ftg_info_welcome));
            activity.guidePager.addPage(new SimpleGuidePage(R.drawable.rentatix_ftg_background_shop,
                    R.drawable.rentatix_ftg_foreground_cta,
                    R.drawable.rentatix_ftg_butterfly_icon,
                    R.string.rentatix_ftg_title_identify, R.string.rentatix_ftg_info_identify));
            activity.guidePager.addPage(new SimpleGuidePage(
                    R.drawable.rentatix_ftg_background_comic,
                    R.drawable.rentatix_ftg_foreground_comic,
                    R.drawable.rentatix_ftg_viewfind_icon,
                    R.string.rentatix_ftg_title_experience,
                    R.string.rentatix_ftg_info_experience));
            activity.guidePager.addPage(new SimpleGuidePage(
                    R.drawable.rentatix_ftg_background_mountains,
                    R.drawable.rentatix_ftg_foreground_screenshots,
                    R.drawable.rentatix_ftg_follow_icon,
                    R.string.rentatix_ftg_title_follow,
                    R.string.rentatix_ftg_info_follow));
            activity.guidePager.addPage(new SimpleGuidePage(
                    R.drawable.rentatix_ftg_background_museum,
                    R.drawable.rentatix_ftg_foreground_roman,
                    R.drawable.rentatix_ftg_create_icon,
                    R.string.rentatix_ftg_title_create,
                    R.string.rentatix_ftg_info_create));

            // Signed-in users get no login page, so their guide goes from the fifth info page
            // straight to the finish page.
            if (activity.userMode == UserMode.NOUSER
                    || activity.userMode == UserMode.GUEST) {

                activity.guidePager.addPage(new GuideLoginCallbacks(this));
            }
            activity.guidePager.addPage(new GuideFinishPage(this));

            // The pager is only shown once all its pages have been added.
            activity.guidePager.setVisibility(View.VISIBLE);
        } else {
            // With no guide, the permit that GuideFinishPage would give is released here instead.
            activity.resumeGate.release();
        }
    }

}
