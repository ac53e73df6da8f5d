/*
 * Makes FindActivity the root activity of this organizer tab group.
 */
package com.rentatix.rentatix2.organizer;

public class FindTab extends OrganizerTabGroup {
	/** {@inheritDoc} */
	@Override
	protected final Class<?> getRootActivityClass() {
		return FindActivity.class;
	}
}
