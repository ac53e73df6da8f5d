/*
 * A video picked for upload. It reads the file path and an aspect ratio from the media query. It
 * makes and caches a small thumbnail, checks size and MIME type, copies the file into external
 * storage's tmp folder, and writes itself to a Parcel in a fixed field order.
 */
package com.rentatix.rentatix.data;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class VideoUpload extends Upload {
	public static final Parcelable.Creator<VideoUpload> CREATOR = new VideoUploadCreator();
	private Bitmap thumbnail;
	private Rect cropRect = null;
	private double aspectRatio = -1.0D;

	/**
	 * The "resolution" column is optional; aspectRatio stays -1.0 when it is absent, null or not
	 * numeric.
	 */
	public VideoUpload(ContextWrapper activity, Intent intent) {
		Cursor cursor = queryUri(activity, intent);
		super.readDataPath(cursor);
		int resolutionIndex = cursor.getColumnIndex("resolution");
		String resolution;
		if (resolutionIndex >= 0) {
			resolution = cursor.getString(resolutionIndex);
			if (resolution != null) {
				String[] sides = resolution.split("x");

				try {
					int width = Integer.parseInt(sides[0]);
					int height = Integer.parseInt(sides[1]);
					// Height over width: "1920x1080" gives 1080 / 1920 = 0.5625.
					this.aspectRatio = (double) height / (double) width;
				} catch (NumberFormatException e) {
				}
			}
		}

	}

	public VideoUpload(String path, Bitmap thumbnail, Rect cropRect, double aspectRatio) throws IllegalArgumentException {
		super(path);
		this.thumbnail = thumbnail;
		this.cropRect = cropRect;
		this.aspectRatio = aspectRatio;
	}

	@Override
	public final Bitmap createThumbnail() {
		if (this.thumbnail == null) {
			// Created once at MICRO_KIND size and cached, so later calls return the same bitmap.
			this.thumbnail = ThumbnailUtils.createVideoThumbnail(super.path, MediaStore.Video.Thumbnails.MICRO_KIND);
		}

		return this.thumbnail;
	}

	public final double getAspectRatio() {
		return this.aspectRatio;
	}

	public final Rect getCropRect() {
		return this.cropRect;
	}

	/**
	 * Copies the whole file with one channel transfer into the tmp directory under external
	 * storage, creating that directory when needed, and returns the copy's absolute path. An
	 * existing file of the same name is overwritten.
	 */
	public final String copyToTmp(String destName) throws IOException {
		FileChannel src = null;
		FileChannel dst = null;
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");
		if (!dir.exists()) {
			dir.mkdir();
		}

		File dest = new File(dir, destName);

		try {
			src = (new FileInputStream(super.path)).getChannel();
			dst = (new FileOutputStream(dest)).getChannel();
			dst.transferFrom(src, 0L, src.size());
		} finally {
			if (src != null) {
				src.close();
			}

			if (dst != null) {
				dst.close();
			}

		}

		return dest.getAbsolutePath();
	}

	public final boolean isOverSizeLimit() {
		// 20971520 bytes is 20 × 1024 × 1024; a missing file has length 0 and is not over the
		// limit.
		return (new File(super.path)).length() > 20971520L;
	}

	public final boolean isSupportedVideo() {
		String type = super.getMimeType();
		// Judged by the file extension only; an unknown extension gives a null type, which matches
		// none and returns false.
		return "video/mp4".equals(type) || "video/3gpp".equals(type) || "video/mpeg".equals(type)
				|| "video/m4v".equals(type) || "video/x-ms-wmv".equals(type);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order is the format: presence flags, the optional thumbnail, the optional crop
		// rect as left, top, right, bottom, then the aspect ratio and the path. Any reader must
		// take them back in this order.
		boolean hasThumbnail = this.thumbnail != null;
		boolean hasCropRect = this.cropRect != null;
		dest.writeBooleanArray(new boolean[] { hasThumbnail, hasCropRect });
		if (hasThumbnail) {
			dest.writeParcelable(this.thumbnail, flags);
		}

		if (hasCropRect) {
			dest.writeIntArray(new int[] { this.cropRect.left, this.cropRect.top, this.cropRect.right, this.cropRect.bottom });
		}

		dest.writeDouble(this.aspectRatio);
		dest.writeString(super.path);
	}
}
