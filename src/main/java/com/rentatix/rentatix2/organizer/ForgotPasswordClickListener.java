package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Forgot password" link of the login forms: opens the account recovery page in the browser, as
 * the first-run guide's login page does.
 */
final class ForgotPasswordClickListener implements View.OnClickListener {
	final Activity activity;

	ForgotPasswordClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A fixed page, the same for every account and every form that uses this listener.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/recovery"));
		activity.startActivity(browserIntent);
	}
}
