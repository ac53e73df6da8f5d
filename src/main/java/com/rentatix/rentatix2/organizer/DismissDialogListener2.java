/*
 * Click handler that dismisses the dialog it was built with. The clicked view is ignored.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
	
	final MeActivity activity;
	final Dialog dialog;
	DismissDialogListener2(MeActivity me, Dialog d) {
		activity=me;
		dialog=d;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
