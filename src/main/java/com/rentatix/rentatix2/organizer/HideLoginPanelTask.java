/*
 * Runnable that sets LoginAndRegisterActivity's registration container to GONE, so it takes no
 * layout space.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

final class HideLoginPanelTask implements Runnable {
	
	final LoginAndRegisterActivity activity;
	HideLoginPanelTask(LoginAndRegisterActivity a){
		activity=a;
	}

	@Override
	public final void run() {
		activity.registerContainer.setVisibility(View.GONE);
	}
}
