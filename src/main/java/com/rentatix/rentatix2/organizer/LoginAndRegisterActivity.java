package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.views.ActivityTitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginAndRegisterActivity extends Activity{

	
	enum ValidationCode{
		EX_NONE,
		EX_INVALID_EMAIL,
		EX_INVALID_USERNAME,
		EX_INVALID_PASSWORD,
		EX_INVALID_CONFIRMATION,
	}

	LinearLayout registerContainer;

	RelativeLayout actionSwitchLayout;

	/* Controls whether we're logging in an existing user, or creating a new user */
	boolean isNewUser;

	/* Keeps track of the last failure code set by the validation methods.*/
	ValidationCode validationError = ValidationCode.EX_NONE;
	
	RegisterAction pendingRegister;

	AccountLoginAction pendingLogin;

	Button actionButton;
	
	/**
	 * The names are crossed: the fade-in field holds the slide-out listener and the fade-out field
	 * holds the slide-in listener.
	 */
	Animation.AnimationListener fadeInListener = new LoginSlideOutListener(this);
	
	Animation.AnimationListener fadeOutListener = new LoginSlideInListener(this);
	
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNewUser = false;
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The data manager is set up before the session check below, which reads through it.
		DataManager.createOrRestore(getApplicationContext());
		
		// No need to login if the user is fully logged in, just finish
		if (DataManager.getInstance().getSessionManager().isLoggedIn())
		{
			// A user who is already logged in goes straight back with RESULT_OK, before any layout
			// is set.
			setResult(RESULT_OK);	
			finish();
			return;
		}


		setContentView(R.layout.rentatix_activity_login_with_titlebar);

        ActivityTitleBar.setTitleResource(this, R.string.rentatix_login_screen_name);


        LoginEnterKeyListener enterKeyListener = new LoginEnterKeyListener(this);
		((EditText)findViewById(R.id.rentatix_txt_username)).setOnKeyListener(enterKeyListener);
		// Turn off suggestions for the username and email views
		((EditText)findViewById(R.id.rentatix_txt_username)).setInputType(InputType.TYPE_NULL|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		((EditText)findViewById(R.id.rentatix_txt_password)).setOnKeyListener(enterKeyListener);
		((EditText)findViewById(R.id.rentatix_txt_confirm_password)).setOnKeyListener(enterKeyListener);
		EditText txtEmail = (EditText)findViewById(R.id.rentatix_txt_email);
		txtEmail.setInputType(InputType.TYPE_NULL|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		actionButton = (Button)findViewById(R.id.rentatix_btnAction);
		txtEmail.setOnKeyListener(new LoginSubmitKeyListener(this));
		TextView forgotPassword = (TextView)findViewById(R.id.rentatix_forgot_password);
		forgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));

		actionButton.setOnClickListener(new LoginSubmitClickListener(this));
	
		registerContainer = (LinearLayout) this.findViewById(R.id.rentatix_registerContainer);

		// Posted so that it runs after the container has been laid out.
		registerContainer.post(new HideLoginPanelTask(this));
		
		actionSwitchLayout = (RelativeLayout) findViewById(R.id.rentatix_action_btn_switch_layout);
	
		RadioGroup newUserButton = (RadioGroup) findViewById(R.id.rentatix_new_existing_radios);
		
		newUserButton.setOnCheckedChangeListener(new LoginModeRadioListener(this));
		
	}

	final void hideKeyboard(){
		
		EditText txtUsername = (EditText)findViewById(R.id.rentatix_txt_username);
		EditText txtPassword = (EditText)findViewById(R.id.rentatix_txt_password);
		EditText txtEmail = (EditText)findViewById(R.id.rentatix_txt_email);
		
		// Get an instance of InputMethodManager
		// to hide the keyboard after it had been used
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtPassword.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtEmail.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtUsername.getWindowToken(), 0);

	}
	
	/**
	 * Email is checked only when registering and only if the field is not empty, and then only
	 * after the username and password have passed.
	 */
	protected final boolean isInputValid(){
		
		// Set to false as soon as we identify invalid input
		boolean result = true;
		// In case we're adding a new user, check all mandatory fields
		if( isNewUser ){
			if( isUsernameValid() && isPasswordValid() ){
				EditText txtEmail = (EditText)findViewById(R.id.rentatix_txt_email);
				
				// Only validate the email if the user entered something so they can
				// register without having to provide an email address.
				if (txtEmail.getText().length() != 0)
				{					
					// 							username				 @ 			domain			  . 	subdomain
					Pattern emailPattern = Pattern.compile("\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$");
					Matcher matcher = emailPattern.matcher(txtEmail.getText());
					// The error code is set before the match result is known, so it stays set to
					// invalid email even when the address matches.
					validationError = ValidationCode.EX_INVALID_EMAIL;
					// A matching email sets the result to true, which is the same as the value it
					// started with.
					result = matcher.matches();
				}

			} else {
				result = false;
			}
		} else {
			// When logging in, only the username and password are checked.
			if( !isUsernameValid() || !isPasswordValid() ){
				result = false;
			}
		}
		
		return result;
		
	}
	
	/**
	 * Validates the username
	 * 
	 * @return true if no errors were detected
	 */
	private boolean isUsernameValid(){
		
		EditText txtUsername = (EditText)findViewById(R.id.rentatix_txt_username);
		// At least three characters, alphanumerics, dash, dot and underscore.
		Pattern usernamePattern = Pattern.compile("[A-Za-z0-9._-]{3,}");
		Matcher matcher = usernamePattern.matcher(txtUsername.getText());
		// As with the email check, the code is set before matching, so validationError shows the
		// last check that ran, not necessarily one that failed.
		validationError = ValidationCode.EX_INVALID_USERNAME;
		return matcher.matches();
	}
	
	/**
	 * Validates the password
	 * 
	 * @return true if no errors were detected
	 */
	private boolean isPasswordValid(){
		
		EditText txtPassword = (EditText)findViewById(R.id.rentatix_txt_password);

		// At least one character long
		if (txtPassword.getText().length() == 0)
		{
			validationError = ValidationCode.EX_INVALID_PASSWORD;
			return false;
		}

		// If we're creating a new user, check the confirmation password
		if( isNewUser ){
			EditText txtConfirmPassword = (EditText)findViewById(R.id.rentatix_txt_confirm_password);
			
			// Password must match the confirmation password
			if( !txtPassword.getText().toString().equals( txtConfirmPassword.getText().toString() ) ){
				validationError = ValidationCode.EX_INVALID_CONFIRMATION;
				return false;
			}
		}
		
		return true;
		
	}
	
	/** A login has answered: its pending action is done with. */
	final void onLoginFinished() {
		pendingLogin = null;
	}

	/** A registration has answered: its pending action is done with. */
	final void onRegisterFinished() {
		pendingRegister = null;
	}

	protected void onDestroy() {
		// Cancels any request still pending so it cannot report back to a destroyed activity.
		if (pendingRegister != null) {
			pendingRegister.cancel();
			pendingRegister = null;
		}
		if (pendingLogin != null) {
			pendingLogin.cancel();
			pendingLogin = null;
		}
		
		super.onDestroy();
	}
	
	protected void onResume() {
		super.onResume();
		DataManager.createOrRestore(getApplicationContext());


	}

	/** {@inheritDoc} */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// -1 is the id of the progress dialog; every other id gets an error dialog, and unknown
		// ids fall back to the login failure message.
		if (id == -1) {
			return new RentatixProgressDialog(this);
		} 
		else if (id == R.string.rentatix_loginAuthenticationError) {
			return new ErrorDialog(this, R.string.rentatix_loginAuthenticationError);
		} 
		else if (id == R.string.rentatix_networkError) {
			return new ErrorDialog(this, R.string.rentatix_networkError);
		} 
		else if (id == R.string.rentatix_loginCookieError) {
			return new ErrorDialog(this, R.string.rentatix_loginCookieError);
		} 
		else if (id == R.string.rentatix_databaseError) {
			return new ErrorDialog(this, R.string.rentatix_databaseError);
		} 
		else if (id == R.string.rentatix_basicDownloadManagerError) {
			return new ErrorDialog(this, R.string.rentatix_basicDownloadManagerError);
		} 
		else if (id == R.string.rentatix_InvalidUsername) {
			return new ErrorDialog(this, R.string.rentatix_InvalidUsername);
		} 
		else if (id == R.string.rentatix_noMatchPassword) {
			return new ErrorDialog(this, R.string.rentatix_noMatchPassword);
		} 
		else if (id == R.string.rentatix_InvalidPassword) {
			return new ErrorDialog(this, R.string.rentatix_InvalidPassword);
		} 
		else if (id == R.string.rentatix_InvalidUsernameOrPassword) {
			return new ErrorDialog(this, R.string.rentatix_InvalidUsernameOrPassword);
		} 
		else if (id == R.string.rentatix_InvalidEmailAddress) {
			return new ErrorDialog(this, R.string.rentatix_InvalidEmailAddress);
		} 
		else if (id == R.string.rentatix_usernameTakenError) {
				return new ErrorDialog(this, R.string.rentatix_usernameTakenError);
		} 
		else if (id == R.string.rentatix_LoginFailure) {
			return new ErrorDialog(this, R.string.rentatix_LoginFailure);
		} 
		else {
			return new ErrorDialog(this, R.string.rentatix_LoginFailure);
		}
		
	}

	/** Sets result code 1 for the calling activity before going back. */
	@Override
	public void onBackPressed() {
		// Result code 1 lets the caller tell that the user backed out rather than logged in.
		setResult(1);
		super.onBackPressed();
	}
	
	public final void submit() {
		if (isNewUser) {
			hideKeyboard();
			EditText txtUsername = (EditText)findViewById(R.id.rentatix_txt_username);
			EditText txtPassword = (EditText)findViewById(R.id.rentatix_txt_password);
			String username = txtUsername.getText().toString();
			String password = txtPassword.getText().toString();
			String email = ((EditText)findViewById(R.id.rentatix_txt_email)).getText().toString(); 


			// onDestroy cancels a registration or login that is still pending.
			pendingRegister = new RegisterAction(this, username, password, email);
			DataManager.getInstance().execute(pendingRegister);
		} else {
			hideKeyboard();
			EditText txtUsername = (EditText)findViewById(R.id.rentatix_txt_username);
			EditText txtPassword = (EditText)findViewById(R.id.rentatix_txt_password);
			String username = txtUsername.getText().toString();
			String password = txtPassword.getText().toString();

			pendingLogin = new AccountLoginAction(this, username, password);
			DataManager.getInstance().execute(pendingLogin);
		}

	}
	
}
