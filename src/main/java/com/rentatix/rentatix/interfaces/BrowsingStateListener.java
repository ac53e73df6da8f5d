/*
 * Notified, with no arguments, each time the browsing state changes.
 */
package com.rentatix.rentatix.interfaces;

public interface BrowsingStateListener {
	void onBrowsingStateChanged();
}
