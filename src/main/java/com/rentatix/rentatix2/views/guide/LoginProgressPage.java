/*
 * Guide page with no bound content; GuidePagerAdapter calls the subclass's onStart the first time
 * the page becomes the primary item, and GuidePager keeps the user from paging back past it.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;

import com.rentatix.rentatix.R;

public abstract class LoginProgressPage extends GuidePage {
  
  public final static int layoutId = R.layout.rentatix_ftg_login_progress_page;
  
  /**
   * Set by markStarted and never reset, so onStart runs at most once per instance.
   */
  private boolean started = false;
  
  public LoginProgressPage() {
    super(6002, layoutId, 0, 0, 0, 0, 0);
  }

  @Override
  protected final void bindView(View view) {  
  }
  
  protected abstract void onStart();
  
  public final boolean isStarted() {
    return started;
  }
  
  public final void markStarted() {
    started = true;
  }
}
