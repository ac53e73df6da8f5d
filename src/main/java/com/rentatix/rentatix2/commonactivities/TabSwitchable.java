package com.rentatix.rentatix2.commonactivities;

/**
 * Marker interface for activities hosted in a SimpleTabGroup.
 */
public interface TabSwitchable {
}
