/*
 * Forwards a tap on the forgot-password link to the login page's onForgotPassword, which each
 * concrete page implements.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.view.View.OnClickListener;

final class ForgotPasswordClickListener implements OnClickListener {
  final GuideLoginPage page;
  ForgotPasswordClickListener(GuideLoginPage page) {
    this.page = page;
  }
  @Override
  public final void onClick(View view) {
    page.onForgotPassword();
  }

}
