/*
 * Lets a D-pad centre press in a text field act as Enter, so the field gets the key handling of a
 * keyboard Enter.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

final class EnterKeyListener implements OnKeyListener {
  final GuideLoginPage page;
  
  EnterKeyListener(GuideLoginPage page) {
    this.page = page;
  }
  
    // Re-dispatches the D-pad centre key as Enter.
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
      if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
        // The new event keeps the original action, so a down press maps to an Enter down and an up
        // press to an Enter up; returning true stops the centre key itself from reaching the
        // field.
        view.dispatchKeyEvent(new KeyEvent(event.getAction(), 
            KeyEvent.KEYCODE_ENTER));
        return true;
      } else {
        return false;
      }
    }
}
