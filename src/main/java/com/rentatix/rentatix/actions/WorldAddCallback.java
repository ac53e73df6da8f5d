/*
 * Turns the world creation reply into the id of the new world, or a failure.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

final class WorldAddCallback implements RequestCallback {

	final WorldAddAction action;

	WorldAddCallback(final WorldAddAction action) {
		this.action = action;
	}

	@Override
	public final void onFailure(final int resourceId) {
		this.action.failWithResource(resourceId);
	}

	@Override
	public final void onSuccess(final Object reply) {
		WorldAddResponse response = (WorldAddResponse) reply;
		// A reply whose ok flag is false is reported as a failure even though the request itself
		// succeeded.
		if (response.ok) {
			this.action.finishWith(response.id);
		} else {
			this.action.failWithResource(R.string.rentatix_anywhereWorldCreateFailed);
		}
	}
}
