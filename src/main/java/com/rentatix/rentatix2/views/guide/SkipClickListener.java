/*
 * Sends taps from both skip buttons on the login page to its onSkip, which the concrete page
 * implements.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.view.View.OnClickListener;

final class SkipClickListener implements OnClickListener {
    final GuideLoginPage page;
    SkipClickListener(GuideLoginPage page) {
      this.page = page;
    }
    
    @Override
    public final void onClick(View view) {
          page.onSkip();
    }
}
