package com.rentatix.rentatix2.organizer;

/**
 * Tab group for the "Auras" tab, rooted at ExploreActivity.
 */
public class AurasTab extends OrganizerTabGroup {

  @Override
  protected final Class<?> getRootActivityClass() {
    // The Back button closes this tab group once the stack is back down to ExploreActivity.
    return ExploreActivity.class;
  }
}
