/*
 * LRU cache of CacheEntry values keyed by string, bounded at 2 MB by the byte estimate from
 * sizeOf. addEntry acquires an entry's image before storing it, and entryRemoved releases the
 * image whenever the cache drops an entry. takeEntry hands an entry out as a snapshot and removes
 * it.
 */
package com.rentatix.rentatix2.views;

import android.util.LruCache;

public final class BitmapCache extends LruCache<String, CacheEntry> {

	private final Runnable cleanupTask = new BitmapCacheCleanupTask(this);

	@Override
	protected final CacheEntry create(String key) {
		// entries are never created on a cache miss
		return null;
	}

	@Override
	protected final void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);

		oldValue.image.release();
	}

	@Override
	protected final int sizeOf(String key, CacheEntry entry) {
		// Strings count two bytes per char: a 3-char key, a 20-char URL and a 100x100 ARGB_8888
		// bitmap give 6 + 40 + 40000 = 40046.
		final int keyBytes = key.length() * 2;
		final int urlBytes = entry.url.length() * 2;
		final int bitmapBytes = entry.image.getBitmap() != null
				? entry.image.getBitmap().getByteCount()
				: 0;
		return urlBytes + keyBytes + bitmapBytes;
	}

	public BitmapCache() {
		// 2MB cache
		super(2 * 1024 * 1024);
	}

	/**
	 * Clear all cached items
	 */
	public final void clearAll() {
		// Release all cached bitmap references
		evictAll();
	}

	public final CacheEntrySnapshot takeEntry(String itemId) {
		final CacheEntry entry = this.get(itemId);
		if (entry == null) {
			return null;
		}

		final CacheEntrySnapshot entrySnapshot = new CacheEntrySnapshot(entry, (byte) 0);
		// The snapshot is made first because remove runs entryRemoved, which releases the entry's
		// image.
		remove(itemId);
		return entrySnapshot;
	}

	public final void addEntry(String key, CacheEntry entry) {
		entry.image.acquire();
		this.put(key, entry);
	}
}
