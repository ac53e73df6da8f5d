/*
 * Gives the app phone features, builds the launcher activity under Robolectric and lets its posted
 * work run, then prints the visible view tree to standard output. It checks that the launcher asks
 * for dialog 1, builds and shows that dialog itself, and compares its message. Both the launcher's
 * window and the dialog's window are drawn into PNG files under target. Last, it checks that the
 * ADInstrument log of recent tags holds a START row.
 */
package com.rentatix.skinned.marvel_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonor.adinstrument.ADInstrument;
import com.rentatix.rentatix2.Behind;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start example (README): runs the launcher as Android would on a phone with a camera, location
 * and GLES 2, prints what the screen shows and writes a picture of it to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

	private static void print(View view, String indent) {
		// A hidden view is skipped together with its whole subtree, so the printout shows only
		// what is on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only text views get their text in quotes after the class name; other views print the
		// class name alone.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static void writePng(View root, File file) throws Exception {
		// Bitmap.createBitmap rejects a zero width or height, which a view that was never laid out
		// reports, so each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the target folder if it does not exist yet, since FileOutputStream does not
		// create parent folders.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void theLauncherRefusesThePlaceholderKeyWithItsErrorDialog() throws Exception {
		Behind.givePhoneFeatures(RuntimeEnvironment.getApplication());
		MarvelAR2K2Activity launcher = Robolectric.buildActivity(MarvelAR2K2Activity.class).setup().get();
		// Runs the work the launcher posted to the main looper during setup, such as asking for
		// its dialog, before the screen is read.
		ShadowLooper.idleMainLooper();

		System.out.println("Launcher screen:");
		print(launcher.getWindow().getDecorView(), "  ");
		// Robolectric's showDialog asks only onCreateDialog(int); Android asks onCreateDialog(int, Bundle),
		// which the launcher overrides: shown here as Android would show it.
		assertEquals("the launcher asks for its error dialog", Integer.valueOf(1), shadowOf(launcher).getLastShownDialogId());
		// The null Bundle matches the two-argument form Android calls when no arguments were
		// passed to showDialog.
		AlertDialog dialog = (AlertDialog) launcher.onCreateDialog(1, null);
		dialog.show();
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());
		String message = String.valueOf(shadowOf(dialog).getMessage());
		System.out.println("Dialog: " + message + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		assertEquals("Error starting Rentatix", message);
		writePng(launcher.getWindow().getDecorView(), new File("target/launcher.png"));
		writePng(dialog.getWindow().getDecorView(), new File("target/launcher-dialog.png"));
		// The log is read back as HTML table rows, so the tag is matched with its cell markup.
		assertTrue("the START tag was recorded", ADInstrument.getInstance(launcher).getLast20AsHTML().contains("<td>START</td>"));
	}
}
