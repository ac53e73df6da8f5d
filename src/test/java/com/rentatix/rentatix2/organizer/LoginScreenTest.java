/*
 * Tests login and registration on LoginAndRegisterActivity, built from the very intent that create
 * channel starts when a guest makes a channel public, so the screen gets the same extras as in the
 * real flow. fill sets the new/existing radio and every field, then presses the action button.
 * Each test then waits on finishing, the action button or a dialog id, and checks the result code,
 * the server store and the session. The cases cover registering, a wrong then right password,
 * registering after a logout, a refusal on the phone and a refusal from the server.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.LogoutAction;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login and register screen, opened as create channel's login prompt opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends ServerTest {
	/**
	 * Replaced in the logout test by a screen rebuilt from the same intent, so later fill calls go
	 * to the new screen.
	 */
	private LoginAndRegisterActivity login;

	@Before
	public void setUp() throws Exception {
		// The existing account, with an e-mail; "maker" is used below both to log in and as a name
		// already taken.
		server.getStore().addUser("maker", "secret77", "maker@example.org", false);
		Behind.preload();
		// A guest making a channel public is asked to log in; OK starts the login screen for request 101.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateChannelActivity.class).putExtra("isPublic", false);
		CreateChannelActivity create = Robolectric.buildActivity(CreateChannelActivity.class, intent).setup().get();
		((CompoundButton) create.findViewById(R.id.rentatix_privacy_button)).setChecked(true);
		// progressDialog is read right after the toggle, so the prompt must already be showing by
		// then.
		create.progressDialog.findViewById(R.id.rentatix_okButton).performClick();
		// Taking the intent from the create screen's started-for-result record keeps its extras,
		// and the next line fails setUp if anything but the login screen was started.
		Intent started = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(LoginAndRegisterActivity.class.getName(), started.getComponent().getClassName());
		login = Robolectric.buildActivity(LoginAndRegisterActivity.class, started).setup().get();
	}

	/**
	 * Empty strings are passed for the fields a mode does not use, so text from an earlier fill
	 * never carries over.
	 */
	private void fill(int radio, String name, String password, String confirm, String email) {
		((RadioGroup) login.findViewById(R.id.rentatix_new_existing_radios)).check(radio);
		((EditText) login.findViewById(R.id.rentatix_txt_username)).setText(name);
		((EditText) login.findViewById(R.id.rentatix_txt_password)).setText(password);
		((EditText) login.findViewById(R.id.rentatix_txt_confirm_password)).setText(confirm);
		((EditText) login.findViewById(R.id.rentatix_txt_email)).setText(email);
		login.findViewById(R.id.rentatix_btnAction).performClick();
	}

	/**
	 * Read fresh on each call, so checks after a login or logout see the current session state.
	 */
	private static SessionManager session() {
		return Behind.dataManager().getSessionManager();
	}

	@Test
	public void registeringANewUserLogsTheSessionInAsThatUser() throws Exception {
		fill(R.id.rentatix_new_radio, "walker", "bridges9", "bridges9", "walker@example.org");
		Behind.await(login::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("walker@example.org", server.getStore().getUser("walker").getString("email"));
		// guest false marks the registered user as a full account in the store.
		assertFalse(server.getStore().getUser("walker").getBoolean("guest"));
		assertTrue(session().isLoggedIn());
		assertEquals("walker", session().getUserName());
	}

	@Test
	public void aWrongPasswordThenTheRightOneLogsIn() throws Exception {
		fill(R.id.rentatix_existing_radio, "maker", "wrong77", "", "");
		// The action button being enabled again is the only sign the refused login has come back;
		// the screen stays open.
		Behind.await(login.actionButton::isEnabled);
		assertFalse(login.isFinishing());

		fill(R.id.rentatix_existing_radio, "maker", "secret77", "", "");
		Behind.await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(session().isLoggedIn());
		assertEquals("maker", session().getUserName());
	}

	@Test
	public void aUserWhoLoggedOutRegistersANewOne() throws Exception {
		fill(R.id.rentatix_existing_radio, "maker", "secret77", "", "");
		Behind.await(login::isFinishing);
		// the Me tab's logout, then its login screen
		Behind.dataManager().execute(new LogoutAction());
		Behind.await(session()::isNoUser);
		// The old intent carries the extras of the create channel prompt into the new screen.
		login = Robolectric.buildActivity(LoginAndRegisterActivity.class, login.getIntent()).setup().get();

		fill(R.id.rentatix_new_radio, "walker", "bridges9", "bridges9", "");
		Behind.await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Exactly one register call: the earlier login sent none, and registering walker sent one.
		assertEquals(1, Behind.calls(server, "/user/register"));
		assertEquals("walker", session().getUserName());
	}

	@Test
	public void mismatchedPasswordsStayOnThePhoneAndATakenNameIsReported() throws Exception {
		fill(R.id.rentatix_new_radio, "walker", "bridges9", "bridges8", "");
		// There is no wait here, because mismatched passwords are refused inside the click, before
		// any request.
		assertEquals(R.string.rentatix_noMatchPassword, (int) shadowOf(login).getLastShownDialogId());
		// Summing both endpoints shows that neither register nor upgrade was called.
		assertEquals(0, Behind.calls(server, "/user/register") + Behind.calls(server, "/user/upgrade"));

		fill(R.id.rentatix_new_radio, "maker", "bridges9", "bridges9", "");
		// The taken name passes the checks on the phone, so this dialog can only come from the
		// server's answer.
		Behind.await(() -> shadowOf(login).getLastShownDialogId() == R.string.rentatix_usernameTakenError);

		assertEquals(R.string.rentatix_usernameTakenError, (int) shadowOf(login).getLastShownDialogId());
		assertFalse(login.isFinishing());
		// After the server's refusal the button is enabled again so the user can try another name.
		assertTrue(login.actionButton.isEnabled());
		assertFalse(session().isLoggedIn());
	}
}
