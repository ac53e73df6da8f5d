package com.rentatix.rentatix2;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.server.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: a phone as the library needs it, the content server replacement, and the library
 * started behind the licence check as the launcher would have started it.
 */
public final class Behind {
	public static final List<String> setupEvents = new ArrayList<String>();

	private Behind() {
	}

	/** Camera, location and GLES 2, as deviceSupportsRentatix and the setup check them. */
	public static void givePhoneFeatures(Context context) {
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 reads as 2.0.
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(51.5);
		location.setLongitude(-0.12);
		// The fix is stamped with the current time.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/** The server replacement on the port that the app's server setting names. */
	public static ContentServer startServer() throws Exception {
		ContentServer server = new ContentServer(8080);
		server.start();
		return server;
	}

	/** How often the server replacement was called on the path. */
	public static int calls(ContentServer server, String path) {
		// Reads under the store's lock.
		synchronized (server.getStore()) {
			// A path never called counts 0, not null.
			return server.getStore().calls.getOrDefault(path, 0);
		}
	}

	/** Lets the main looper and its clock run until the condition holds or ten seconds pass. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is wall time; the looper's clock advances separately, by 100 ms a round.
		long end = System.currentTimeMillis() + 10000;
		// await never fails by itself: after ten seconds it just returns, and the caller's asserts
		// report what is missing.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep lets background threads, such as the server and the library's
			// workers, make progress between looper steps.
			Thread.sleep(5);
		}
		// One last idle runs whatever the final step made due.
		ShadowLooper.idleMainLooper();
	}

	/** The launch intent as getRentatixLaunchIntent builds it, less the licence key. */
	public static Intent launchIntent(Application app) {
		LaunchOptions options = new LaunchOptions();
		// User agent and version come from the skinned app's strings, as a launcher would pass
		// them.
		options.setUserAgent(app.getString(com.rentatix.skinned.marvel_ar.R.string.app_name));
		options.setVersion(app.getString(com.rentatix.skinned.marvel_ar.R.string.app_version));
		return new Intent(app, StarterActivity.class).putExtra("com.rentatix.rentatix.launchOptions", options);
	}

	/** The library's preload, as the launcher starts it; returns when onLoaded (or a failure) came. */
	public static Intent preload() throws InterruptedException {
		return preload(launchIntent(RuntimeEnvironment.getApplication()));
	}

	/** The preload with the given launch intent. */
	public static Intent preload(Intent intent) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// Features come first, since the setup checks them.
		givePhoneFeatures(app);
		// Features come first, then the earlier test's state is dropped.
		forgetEarlierTests();
		// Events from an earlier preload must not end this wait.
		setupEvents.clear();
		RentatixIntentFactory.startRentatixPreload(app, intent, new RentatixSetupCallback() {
			public void onLoaded() {
				setupEvents.add("loaded");
			}

			public void onLoadWarning(int warningCode) {
				setupEvents.add("warning " + warningCode);
			}

			public void onLoadFail(int errorCode) {
				setupEvents.add("fail " + errorCode);
			}
		});
		// Warnings do not end the wait; only "loaded" or a "fail …" entry does.
		await(() -> setupEvents.contains("loaded") || setupEvents.stream().anyMatch(e -> e.startsWith("fail")));
		return intent;
	}

	/** The data manager of the test before, whose threads would otherwise go on calling the server. */
	private static DataManager earlier;

	/**
	 * Robolectric keeps static fields from one test to the next, while each test gets a new app with
	 * empty data: shuts down the earlier test's data manager, forgets the assets folder installed for
	 * its data (its database scripts are gone, so a new database would get no tables) and its channel
	 * sync.
	 */
	public static void forgetEarlierTests() {
		// The data manager this test is about to use is never shut down, only a leftover one.
		if (earlier != null && earlier != DataManager.getInstance()) {
			earlier.shutdown();
		}
		earlier = DataManager.getInstance();
		try {
			// The private static assetsDir is reached by name; renaming it turns every preload
			// into an AssertionError.
			java.lang.reflect.Field assetsDir = com.rentatix.rentatix.application.AssetInstaller.class.getDeclaredField("assetsDir");
			assetsDir.setAccessible(true);
			assetsDir.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		com.rentatix.rentatix.application.SyncManager2.stop();
	}

	public static DataManager dataManager() {
		return DataManager.getInstance();
	}
}
