/*
 * Single query whose boolean result says whether a URL load should proceed.
 */
package com.rentatix.rentatix.interfaces;

public interface AugLoadUrlListener {
	public boolean shouldLoadUrl();
}
