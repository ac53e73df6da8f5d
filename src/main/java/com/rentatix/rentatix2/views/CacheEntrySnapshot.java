/*
 * Copies a CacheEntry's URL and places its drawable in a fresh DrawableHolder;
 * BitmapCache.takeEntry builds one before removing the entry from the cache.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.grid.DrawableHolder;

public final class CacheEntrySnapshot {

	public final DrawableHolder image;
	public final String url;

	CacheEntrySnapshot(CacheEntry entry, byte unused) {
		this(entry);
	}

	private CacheEntrySnapshot(CacheEntry entry) {
		this.url = entry.url;
		this.image = new DrawableHolder();

		this.image.setDrawable(entry.image);
	}

}
