/*
 * Advances the login flipper to its next child and, for the sign-up button, also selects the
 * new-account radio.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.rentatix.rentatix.R;

final class ShowNextClickListener implements OnClickListener {
  final boolean signUp;
  final ViewFlipper flipper;
  final View view;
  final GuideLoginPage page;
  public ShowNextClickListener(GuideLoginPage page, boolean signUp, 
      ViewFlipper flipper, View view) {
      this.page = page;
      this.flipper = flipper;
      this.view = view;
      this.signUp = signUp;
  }
 
  @Override
    public final void onClick(View control) {
      flipper.showNext();
      // Checking the radio fires AuthModeChangeListener, which sets signUp and starts the slide
      // that reveals the register panel; the sign-in button leaves the current mode as it is.
      if(signUp) {
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rentatix_new_existing_radios);
        rg.check(R.id.rentatix_new_radio);
      }
    }
}
