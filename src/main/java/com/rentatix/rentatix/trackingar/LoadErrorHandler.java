/*
 * Shows the cannot-load-link dialog; TrackingEventHandler posts it to the UI thread when no
 * activity accepts a link.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class LoadErrorHandler implements Runnable {
	final TrackingEventHandler outer;

	LoadErrorHandler(final TrackingEventHandler handler) {
		outer = handler;
	}

	@Override
	public final void run() {
		outer.activity.showDialog(R.string.rentatix_cannotloadlinkerror);
	}
}
