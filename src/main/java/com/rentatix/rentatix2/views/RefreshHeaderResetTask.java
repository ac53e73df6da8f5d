/*
 * Restores a pull-to-refresh header by putting its pull label back, then clears its refresh
 * trigger through AuraRefreshHeaderView.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.R;

final class RefreshHeaderResetTask implements Runnable {

	final AuraRefreshHeaderView header;

	RefreshHeaderResetTask(AuraRefreshHeaderView view) {
		header = view;
	}

	public final void run() {
		// A null headerText skips only the label; the trigger is still cleared.
		if (header.headerText != null) {
			header.headerText.setText(R.string.rentatix_pull_to_refresh_pull_label);
		}

		// standard reset operation
		AuraRefreshHeaderView.clearRefreshTrigger(header);
	}

}
