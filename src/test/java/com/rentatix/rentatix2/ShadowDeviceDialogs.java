package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test support: Activity.showDialog as a device runs it. Robolectric's ShadowActivity asks only
 * onCreateDialog(int) and, with no arguments, onPrepareDialog(int, Dialog); a device asks
 * onCreateDialog(int, Bundle) and onPrepareDialog(int, Dialog, Bundle), whose defaults fall back
 * to the one-id forms. Screens that override the Bundle forms (the tracking screen) need this:
 * use with {@code @Config(shadows = ShadowDeviceDialogs.class)}. Dismissing and the dialog
 * getters stay ShadowActivity's, on the same dialog table.
 */
@Implements(Activity.class)
public class ShadowDeviceDialogs extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		// The real activity is what gets the create and prepare calls, so its overrides run.
		return show(this, activity, id, args);
	}

	/** The same for another Activity shadow (e.g. one that also answers an activity group's getParent). */
	public static boolean show(ShadowActivity shadow, Activity activity, int id, Bundle args) {
		try {
			// This is ShadowActivity's own table, so getDialogById and dismissing see dialogs
			// shown here.
			Map<Integer, Dialog> dialogs = field(shadow, "dialogForId");
			// Recorded before creation, even when onCreateDialog then returns null.
			field(shadow, "lastShownDialogId", Integer.valueOf(id));
			Dialog dialog = dialogs.get(id);
			// A dialog already made for the id is reused; onCreateDialog runs once per id, as on a
			// device.
			if (dialog == null) {
				dialog = (Dialog) method("onCreateDialog", int.class, Bundle.class).invoke(activity, id, args);
				if (dialog == null) {
					// Nothing is cached for a null dialog, so the next show asks again.
					return false;
				}
				dialogs.put(id, dialog);
			}
			// Prepare runs on every show, cached or new.
			method("onPrepareDialog", int.class, Dialog.class, Bundle.class).invoke(activity, id, dialog, args);
			dialog.show();
			return true;
		} catch (java.lang.reflect.InvocationTargetException e) {
			// The screen's own exception reaches the test unwrapped.
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			// A missing field or method here means ShadowActivity's internals differ from the
			// names used.
			throw new AssertionError(e);
		}
	}

	private static Method method(String name, Class<?>... types) throws NoSuchMethodException {
		// Looked up on Activity, but invoke dispatches virtually, so a subclass override is the
		// one called.
		Method method = Activity.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(ShadowActivity shadow, String name, Object... value) throws ReflectiveOperationException {
		Field field = ShadowActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		// With a value the field is set first; the field is always read and returned.
		if (value.length > 0) {
			field.set(shadow, value[0]);
		}
		return (T) field.get(shadow);
	}
}
