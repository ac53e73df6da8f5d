package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

/** The organizer tabs as the tracking screen opens them, and what their screens show. */
final class Organizer {
	private Organizer() {
	}

	/**
	 * OrganizerTabActivity with the TabFrom extra the tracking screen passes, and the tab named
	 * opened. Robolectric's TabHost keeps tab specs but starts no tab content, so the tab's own
	 * intent (as the organizer built it) is started in the organizer's activity manager, as the
	 * real TabHost does; the intent is the one OrganizerTabActivity.onCreate builds for the tab.
	 */
	static OrganizerTabActivity open(int tabFrom, Class<? extends SimpleTabGroup> tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganizerTabActivity.class).putExtra("TabFrom", tabFrom);
		OrganizerTabActivity organizer = Robolectric.buildActivity(OrganizerTabActivity.class, intent).setup().get();
		Intent content = new Intent(organizer, tab).putExtra("TabFrom", tabFrom);
		// The tab class's simple name is the activity id.
		Window window = organizer.getLocalActivityManager().startActivity(tab.getSimpleName(), content);
		((ViewGroup) organizer.findViewById(android.R.id.tabcontent)).addView(window.getDecorView(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Runs the started tab's queued main-thread work before the caller looks at it.
		ShadowLooper.idleMainLooper();
		return organizer;
	}

	/** The tab group of the tab shown. */
	static SimpleTabGroup group(OrganizerTabActivity organizer) {
		// The cast holds for tabs opened through open(), which only takes SimpleTabGroup classes.
		return (SimpleTabGroup) organizer.getLocalActivityManager().getCurrentActivity();
	}

	/** The screen on top of the shown tab's stack. */
	static Activity top(OrganizerTabActivity organizer) {
		return group(organizer).getCurrentActivity();
	}

	/** The texts of the shown text views under the view. */
	static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		collect(view, found);
		return found;
	}

	private static void collect(View view, List<String> found) {
		// A view that is not VISIBLE hides its whole subtree, so none of its texts are collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
