/*
 * Mutable pair of a recycling bitmap drawable and its source URL, stored as BitmapCache values.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.grid.RecyclingBitmapDrawable;

public final class CacheEntry {
	public RecyclingBitmapDrawable image;
	public String url;

	public CacheEntry(RecyclingBitmapDrawable image, String url) {
		this.image = image;
		this.url = url;
	}
}
