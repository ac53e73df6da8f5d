package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityGroup children (the organizer's tab groups, MeActivity, ChannelInfoActivity) start through
 * ActivityThread.startActivityNow, which asks whether the intent is an SDK sandbox activity; Robolectric's
 * package manager can't answer that. No intent of this app is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, so startActivityNow starts every intent as an ordinary activity.
		return false;
	}
}
