/*
 * Sets the register panel to GONE when run; GuideLoginPage posts it so that the panel starts out
 * hidden after binding.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.widget.LinearLayout;

final class HideLayoutRunnable implements Runnable {
  final LinearLayout register;
  final GuideLoginPage page;
  HideLayoutRunnable(GuideLoginPage page, LinearLayout register) {
    this.page = page;
    this.register = register;
  }
  @Override
  public final void run() {
    register.setVisibility(View.GONE);
  }
}
