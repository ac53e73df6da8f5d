package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.StarterActivity;
import com.rentatix.rentatix2.views.guide.GuidePager;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The first-run guide on the splash screen. StarterActivity sets cloudBackground to false in
 * onCreate (so the shipped start shows no guide); to test the guide's pages the flag, and the
 * delayedStart that onCreate derives from it, are set after onCreate, before onResume posts the
 * guide setup, as a cloud-background start would have them.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunGuideTest extends ServerTest {
	@Test
	public void theGuideShowsItsPagesAndItsLastPageMarksTheFirstRunDone() throws Exception {
		Intent intent = Behind.preload();
		// Only onCreate runs here, leaving room to set the fields before onResume posts the guide
		// setup.
		ActivityController<StarterActivity> controller = Robolectric.buildActivity(StarterActivity.class, intent).create();
		StarterActivity starter = controller.get();
		GuidePager guide = (GuidePager) starter.findViewById(R.id.rentatix_ftg);
		// Set after create, because onCreate sets cloudBackground to false and would overwrite an
		// earlier value.
		ReflectionHelpers.setField(starter, "cloudBackground", true);
		// delayedStart gets the value onCreate derives for a cloud-background start.
		ReflectionHelpers.setField(starter, "delayedStart", false);
		controller.start().resume().visible();
		Behind.await(() -> guide.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertTrue("the welcome page shows", Organizer.texts(guide).contains(starter.getString(R.string.rentatix_ftg_title_welcome)));
		// Before the last page, the first run must still be open.
		assertFalse(Behind.dataManager().getFirstRun().isDone());

		guide.goToLastPage();
		Behind.await(() -> Behind.dataManager().getFirstRun().isDone());
		assertTrue("the finish page marks the first run done", Behind.dataManager().getFirstRun().isDone());
		// 1 means the finish page wrote the seen flag; the default 0 would mean it was never
		// written.
		assertEquals(1, starter.getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE).getInt("rentatixSeenNewFirstTimeGuide_mainGuide", 0));
	}
}
