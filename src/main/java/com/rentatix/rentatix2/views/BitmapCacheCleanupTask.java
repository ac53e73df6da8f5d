/*
 * Runnable that empties the given BitmapCache through clearAll, releasing every cached image.
 */
package com.rentatix.rentatix2.views;

final class BitmapCacheCleanupTask implements Runnable {

	final BitmapCache cache;

	BitmapCacheCleanupTask(BitmapCache cache) {
		this.cache = cache;
	}

	public final void run() {
		// Release all cached bitmap references
		cache.clearAll();
	}

}
