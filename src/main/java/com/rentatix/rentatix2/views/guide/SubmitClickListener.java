/*
 * Validates the login or sign-up form when the action button is tapped, and then either submits it
 * or shows one error message. Checks run in order: the user name, then the password, then in
 * sign-up mode the e-mail, and the first failure decides the message.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.rentatix.rentatix.R;

import java.util.regex.Pattern;

final class SubmitClickListener implements OnClickListener {
  final EditText username;
  final EditText password;
  final EditText confirmPassword;
  final EditText email;
  final GuideLoginPage page;
  
  SubmitClickListener(GuideLoginPage page, EditText username, EditText password, EditText confirmPassword,
      EditText email) {
    this.page = page;
    this.username = username;
    this.password = password;
    this.confirmPassword = confirmPassword;
    this.email = email;
  }
  
@Override
public final void onClick(View view) {
  final String usernameContents = username.getText().toString();
  final String passwordContents = password.getText().toString();
  final String confirmPasswordContents = confirmPassword.getText().toString();
  final String emailContents = email.getText().toString();
  ValidationCode code = ValidationCode.EX_NONE;
  // Requires at least three characters, each a letter, digit, dot, underscore or hyphen; "ab"
  // fails, while "a.b" and "user_1" pass.
  final Pattern userNameValidator = Pattern.compile("[A-Za-z0-9._-]{3,}");
  if(!userNameValidator.matcher(usernameContents).matches()) {
    code = ValidationCode.EX_INVALID_USERNAME;
  } else {
    boolean confirmSame = true;
    // In sign-in mode this is null, so a non-empty password is accepted without any confirmation
    // check.
    final String confirmedPassword = page.signUp ? confirmPasswordContents : null;
    // An empty password fails in either mode; in sign-up mode, "abc" confirmed as "abd" also fails
    // and is reported as an invalid password.
    if(passwordContents.length() == 0) {
      confirmSame = false;
    } else if(confirmedPassword != null) {
      if(page.signUp) {  
        confirmSame = passwordContents.equals(confirmedPassword);
      } else {
        confirmSame = true;
      }
    }
    if(!confirmSame) {
      code = ValidationCode.EX_INVALID_PASSWORD;
    } else if(page.signUp) {
      // An empty e-mail address is accepted; only a non-empty one is checked.
      if(emailContents.length() != 0) {
        final Pattern emailValidator = Pattern.compile(
            "\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$");
        if(!emailValidator.matcher(emailContents).matches()) {
          code = ValidationCode.EX_INVALID_EMAIL;
        }
      }
    }
  }
  // On success the message area is cleared with -1 before submitting, and submit reads the fields
  // again.
  if(code == ValidationCode.EX_NONE) {
    page.showMessage(-1);
    page.submit(page.signUp, 
        username.getText().toString(), password.getText().toString(), 
        email.getText().toString());
  } else if(code == ValidationCode.EX_INVALID_USERNAME) {
    page.showMessage(R.string.rentatix_InvalidUsername);
  } else if(code == ValidationCode.EX_INVALID_PASSWORD) {
    page.showMessage(R.string.rentatix_InvalidPassword);
  } else if(code == ValidationCode.EX_INVALID_CONFIRMATION) {
    page.showMessage(R.string.rentatix_noMatchPassword);
  } else if(code == ValidationCode.EX_INVALID_EMAIL) {
    page.showMessage(R.string.rentatix_InvalidEmailAddress);
  }
}
}
