package com.rentatix.rentatix2.organizer;

/**
 * Tab group whose root screen is MeActivity; back handling comes from OrganizerTabGroup.
 */
public class MeTab extends OrganizerTabGroup {
    
    /** The activity shown at the root of this tab. */
    @Override
    protected final Class<?> getRootActivityClass() {
        return MeActivity.class;
    }
}
