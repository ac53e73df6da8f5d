/*
 * Base for the organizer's tab groups. With startInAuraMenu set and a parent present, back sets
 * result code 3 on the parent and finishes it; otherwise the default back handling runs.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

public abstract class OrganizerTabGroup extends SimpleTabGroup {

	@Override
	public void onBackPressed() {
	    if (RentatixConfig.startInAuraMenu && getParent() != null) {
	        getParent().setResult(3);
	        getParent().finish();
	     }
	    else
	        super.onBackPressed();
	}
	
}
