/*
 * Builds an offline bundle in memory whose signature the check refuses, and gives it to the app in
 * two ways. The first way is a Robolectric shadow of Resources that serves the bundle as a raw
 * resource during a full preload. The second is a direct call to
 * AssetInstaller.installOfflineData. The shadow's static fields are the state the two sides share:
 * a test sets bundle and bundleId before starting the preload, and tearDown clears bundle so later
 * tests get the real resources. Both tests check that no data.json is left in the offline data
 * directory.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarOutputStream;

/** An offline bundle whose signature the native check refuses is not installed; setup warns. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BundleInstallTest.BundleResources.class)
public class BundleInstallTest extends ServerTest {
	/** The client app's raw resource that holds the bundle (the app under test ships none). */
	@Implements(Resources.class)
	public static class BundleResources extends ShadowResources {
		/**
		 * Both fields are static because the test cannot reach the shadow instance that
		 * Robolectric creates. They are volatile so that values set on the test thread are seen by
		 * whatever thread opens the resource.
		 */
		static volatile int bundleId;
		static volatile byte[] bundle;
		@RealObject
		Resources resources;

		@Implementation
		public InputStream openRawResource(int id) {
			// Only the one id is served from memory, and only while a bundle is set. With bundle
			// null, every id, including bundleId, goes to the real resource.
			if (bundle != null && id == bundleId) {
				// Each call returns a new stream, so every open reads the bundle from its first
				// byte.
				return new ByteArrayInputStream(bundle);
			}
			// The @Direct reflector calls the real Resources method and skips this shadow. Calling
			// resources.openRawResource here would come back into this method.
			return reflector(Real.class, resources).openRawResource(id);
		}

		@ForType(Resources.class)
		interface Real {
			@Direct
			InputStream openRawResource(int id);
		}
	}

	@After
	public void tearDown() {
		// Clearing bundle alone is enough, because the shadow checks bundle for null before it
		// compares ids.
		BundleResources.bundle = null;
	}

	private static void add(TarOutputStream tar, File dir, String name, byte[] content) throws IOException {
		// The content goes to a temp file first because TarEntry is built from a File, and that
		// file supplies the name and length for the entry header. The same bytes are then written
		// to the stream.
		File file = new File(dir, name);
		Files.write(file.toPath(), content);
		tar.putNextEntry(new TarEntry(file, name));
		tar.write(content, 0, content.length);
	}

	/** A bundle as openBundle reads it: a signature (the XOR key) and the data (a tar, XOR-ed). */
	static byte[] bundle() throws IOException {
		File dir = Files.createTempDirectory("bundle").toFile();
		ByteArrayOutputStream inner = new ByteArrayOutputStream();
		TarOutputStream innerTar = new TarOutputStream(inner);
		add(innerTar, dir, "data.json", "{\"auras\":[]}".getBytes(StandardCharsets.UTF_8));
		innerTar.close();
		// This 20-byte key is laid over the data cyclically: byte i is XOR-ed with key[i % 20], so
		// byte 20 uses key[0] again. The same bytes are then stored as the signature entry.
		byte[] key = "not-a-real-signature".getBytes(StandardCharsets.UTF_8);
		byte[] data = inner.toByteArray();
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key[i % key.length];
		}
		ByteArrayOutputStream outer = new ByteArrayOutputStream();
		TarOutputStream tar = new TarOutputStream(outer);
		// The outer tar holds the key under the name signature and the scrambled inner tar under
		// the name data.
		add(tar, dir, "signature", key);
		add(tar, dir, "data", data);
		tar.close();
		return outer.toByteArray();
	}

	@Test
	public void aRefusedBundleIsNotInstalledAndSetupWarns() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BundleResources.bundle = bundle();
		// Reuses an id from the app's R class, so the shadow serves the bundle under a resource id
		// that really exists.
		BundleResources.bundleId = com.rentatix.rentatix.R.raw.rentatix_splash_video1;
		Intent intent = Behind.launchIntent(app);
		RentatixIntentFactory.setOfflineDataResource(intent, BundleResources.bundleId);
		Behind.givePhoneFeatures(app);
		// Cleared so the assertions see only the events from this preload.
		Behind.setupEvents.clear();
		RentatixIntentFactory.startRentatixPreload(app, intent, new RentatixSetupCallback() {
			public void onLoaded() {
				Behind.setupEvents.add("loaded");
			}

			public void onLoadWarning(int warningCode) {
				Behind.setupEvents.add("warning " + warningCode);
			}

			public void onLoadFail(int errorCode) {
				Behind.setupEvents.add("fail " + errorCode);
			}
		});
		// The wait is only for loaded, yet the next line expects warning 103 to be present
		// already. The test therefore relies on the warning being delivered no later than
		// onLoaded.
		Behind.await(() -> Behind.setupEvents.contains("loaded"));

		assertTrue(Behind.setupEvents.toString(), Behind.setupEvents.contains("warning 103"));
		assertTrue(Behind.setupEvents.toString(), Behind.setupEvents.contains("loaded"));
		File offline = AssetInstaller.getOfflineDataDir(app);
		assertFalse("nothing installed", AssetInstaller.getDataJsonFile(offline).exists());
		assertFalse(new File(offline, "signature").exists());
	}

	@Test
	public void openBundleRefusesTheSignatureAndInstallOfflineDataPassesThatOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try {
			// A refusal must come back as an IOException with the message Invalid Bundle. Reaching
			// fail means the bundle was installed.
			AssetInstaller.installOfflineData(app, new ByteArrayInputStream(bundle()));
			fail("installed");
		} catch (IOException e) {
			assertEquals("Invalid Bundle", e.getMessage());
		}
		// Even after the exception, no data.json may be left in the offline directory.
		assertFalse(AssetInstaller.getDataJsonFile(AssetInstaller.getOfflineDataDir(app)).exists());
	}
}
