/*
 * Makes Enter or D-pad centre in the e-mail field submit the form: on the key-down it hides the
 * soft keyboard and clicks the action button, which runs SubmitClickListener.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rentatix.rentatix.R;

final class SubmitKeyListener implements OnKeyListener {
  final View view;
  final Context appContext;
  final Button actionButton;
  final GuideLoginPage page;
  
  SubmitKeyListener(GuideLoginPage page, View view, Context appContext, Button actionButton) {
    this.page = page;
    this.view = view;
    this.appContext = appContext;
    this.actionButton = actionButton;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean consumed = false;
    // Only the down event acts, so one press submits once; the matching up event is not consumed
    // and passes on.
    if(event.getAction() == KeyEvent.ACTION_DOWN && 
        (keyCode == KeyEvent.KEYCODE_ENTER || 
        keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
      final EditText username = (EditText) view.findViewById(R.id.rentatix_txt_username);
      final EditText password = (EditText) view.findViewById(R.id.rentatix_txt_password);
      final EditText email = (EditText) view.findViewById(R.id.rentatix_txt_email);
      final InputMethodManager imm = (InputMethodManager)appContext.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
      imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
      imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
      // Focus moves to the button before the click so the text field no longer holds it.
      actionButton.requestFocus();
      actionButton.performClick();
      // Returning true keeps the field from handling this Enter as well.
      consumed = true;
    }
    return consumed;
  }
}
