/*
 * Base for a local file picked for upload. A subclass resolves the path from a content query on
 * the intent's URI, reading the "_data" column of its first row. The base then derives the MIME
 * type from the extension, the file name and a multipart FileBody over the file.
 */
package com.rentatix.rentatix.data;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import java.io.File;

import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.FileBody;

public abstract class Upload implements Parcelable {
	protected String path;

	protected Upload() {
	}

	protected Upload(String path) {
		this.path = path;
	}

	protected static Cursor queryUri(ContextWrapper context, Intent intent) {
		Cursor cursor = context.getContentResolver().query(intent.getData(), new String[] { "*" }, null,
				null, null);
		// Positions the cursor on the first row so readDataPath can read it; the cursor is
		// returned still open.
		cursor.moveToFirst();
		return cursor;
	}

	protected final void readDataPath(Cursor cursor) {
		this.path = cursor.getString(cursor.getColumnIndex("_data"));
	}

	protected final String getMimeType() {
		// The text after the last dot, lowercased: "clip.Final.MP4" gives "mp4", and a path
		// without a dot yields the whole path. getMimeTypeFromExtension returns null for an
		// unknown extension.
		String extension = path.split("\\.")[this.path.split("\\.").length - 1]
				.toLowerCase();
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		return mime.getMimeTypeFromExtension(extension);
	}

	public AbstractContentBody toContentBody() {
		return new FileBody(new File(this.path));
	}

	public abstract Bitmap createThumbnail();

	protected final String getFileName() {
		return (new File(this.path)).getName();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
