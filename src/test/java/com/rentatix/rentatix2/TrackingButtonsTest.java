/*
 * Opens the tracking screen with a torch-capable camera and presses three of its buttons in turn.
 * Flash is pressed twice, switching the camera's flash mode to torch and back to off. Help shows a
 * tooltip popup and makes the help button unclickable. Organizer starts the organizer tabs for a
 * result with request code 2001.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.PopupWindow;

import com.rentatix.rentatix.trackingar.TrackingScreen;
import com.rentatix.rentatix2.organizer.OrganizerTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

/** The tracking screen's flash, help and organizer buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceDialogs.class)
public class TrackingButtonsTest extends ServerTest {
	@Test
	public void flashLightsTheTorchHelpShowsTheTooltipsAndTheOrganizerOpens() throws Exception {
		// Must run before open, so the screen already sees a torch when it decides whether to show
		// the flash button.
		TrackingScreen.cameraWithTorch();
		CustomTrackingActivity tracking = new TrackingScreen(server).open();
		View flash = tracking.findViewById(com.rentatix.rentatix.R.id.rentatix_flashButton);
		assertEquals("a camera with a torch gets the flash button", View.VISIBLE, flash.getVisibility());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TrackingScreen.flashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, TrackingScreen.flashMode());

		tracking.helpButton.performClick();
		assertFalse("locked while the tooltips show", tracking.helpButton.isClickable());
		PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tooltip instanceof RentatixTooltip && tooltip.isShowing());

		// The organizer button is not pressed until it reports clickable; meanwhile Behind.await
		// runs the main looper's clock forward for up to ten seconds.
		Behind.await(() -> tracking.organizerButton.isClickable());
		tracking.organizerButton.performClick();
		ShadowActivity.IntentForResult organizer = shadowOf(tracking).getNextStartedActivityForResult();
		assertEquals(OrganizerTabActivity.class.getName(), organizer.intent.getComponent().getClassName());
		assertEquals(2001, organizer.requestCode);
	}
}
