/*
 * Answers a gallery pick. Any query returns one row whose "_data" is the static picturePath and
 * whose orientation is 0. getType answers image/png for every uri. Tests set picturePath, register
 * the provider under AUTHORITY, and pass picture() as the pick result. Insert, delete and update
 * change nothing.
 */
package com.rentatix.rentatix2.addaura;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The phone's gallery as a picker answers: one picture, its file path and orientation. */
public class GalleryProvider extends ContentProvider {
	static final String AUTHORITY = "gallery.test";
	/**
	 * Static, so it is shared by every instance and every query; it stays null until a test sets
	 * it.
	 */
	static String picturePath;

	static Uri picture() {
		// query never reads the path part, so every uri under the authority gets the same row.
		return Uri.parse("content://" + AUTHORITY + "/images/1");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_data", "orientation" });
		// The row holds exactly the two columns declared above.
		cursor.addRow(new Object[] { picturePath, 0 });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// The same type is returned even when picturePath points at a video file.
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
