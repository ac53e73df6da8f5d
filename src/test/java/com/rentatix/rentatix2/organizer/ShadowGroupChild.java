package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's Activity shadow answers getParent() from its own field, which only its own
 * controller sets, and its ActivityGroup shadow answers getCurrentActivity() from a field only a
 * test sets. The organizer's screens are ActivityGroup children started by LocalActivityManager:
 * their parent is Activity.mParent (set by attach), and a group's current child is its activity
 * manager's. These shadows answer that; the group and tab shadows extend this one so that
 * every activity's shadow is one (Robolectric calls an Activity method on the instance's shadow).
 */
@Implements(Activity.class)
public class ShadowGroupChild extends ShadowActivity {
	@Implementation
	@Override
	protected Activity getParent() {
		// Robolectric's own field wins when its controller set it. Otherwise mParent is used,
		// which attach sets for LocalActivityManager children.
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}

	/** ActivityGroup: the real current child. */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowGroupChild {
		@Implementation
		protected Activity getCurrentActivity() {
			// The group's activity manager knows which child it shows.
			return ((ActivityGroup) realActivity).getLocalActivityManager().getCurrentActivity();
		}
	}

	/** TabActivity: the real one (its tab host is still Robolectric's). */
	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}
}
