/*
 * Loads a native helper library, reports whether NEON is available and enabled, and unpacks
 * XOR-masked key and bundle data whose integrity is checked by the native validateDataSignature.
 * loadKey reads a length-prefixed key followed by masked licence JSON and applies it to
 * RentatixConfig. openBundle pairs a signature file with a data file in a directory and returns
 * the unmasked bytes as a stream.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuFeatures {
	private static boolean neonSupported;

	static {
		// The NEON probe runs once at class load, after both libraries have loaded, and the result
		// is cached.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("rentatix_cpufeatures");
		neonSupported = hasNeon();
	}

	private native static boolean hasNeon();

	private native static boolean validateDataSignature(byte[] data,
			byte[] signature);

	private static boolean enabled = true;

	public static void disable() {
		enabled = false;
	}

	public static boolean isEnabled() {
		// disable is one-way: once it is called, this stays false even when NEON is present.
		return neonSupported && enabled;
	}

	public static void loadKey(InputStream stream) throws IOException,
			JSONException, IllegalArgumentException, RentatixKeyException {

		byte[] buffer = new byte[4];
		int length = 0;

		stream = new BufferedInputStream(stream);
		if (stream.read(buffer) != 4)
			throw new IllegalArgumentException("Invalid key");

		// The 4-byte header is read big-endian, so 00 00 00 10 gives a 16-byte key.
		for (int i = 0; i < 4; i++)
			length = (length << 8) + buffer[i];

		final byte[] key = new byte[length];

		if (length == 0 || stream.read(key) != length) {
			throw new IllegalArgumentException("Invalid key");
		}

		final ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
		int xorPad = 0;
		int b;

		while ((b = stream.read()) != -1) {
			dataBuffer.write(b ^ key[xorPad]);
			// The key repeats across the payload; with a 3-byte key the indices run 0, 1, 2, 0, 1,
			// and so on.
			xorPad = (xorPad + 1 >= length) ? 0 : xorPad + 1;
		}

		// The unmasked payload is validated against the key before any JSON is parsed.
		if (!validateDataSignature(dataBuffer.toByteArray(), key)) {
			throw new IllegalArgumentException("Invalid key");
		}

		// hooray! It's valid. Now get the config data...
		final String data = dataBuffer.toString("UTF-8");
		RentatixConfig.applyLicenceKey(new JSONObject(data));

	}

	public static InputStream openBundle(File directory) throws IOException {

		int b;
		ByteArrayInputStream resultStream;
		InputStream signatureStream = null;
		InputStream dataStream = null;

		try {
			File signatureFile = new File(directory, "signature");
			signatureStream = new BufferedInputStream(new FileInputStream(
					signatureFile));

			// The whole signature file is the key, so an empty file is rejected.
			int length = (int) signatureFile.length();
			final byte[] key = new byte[length];

			if (length == 0 || signatureStream.read(key) != length) {
				throw new IllegalArgumentException("Invalid key");
			}

			File dataFile = new File(directory, "data");
			dataStream = new BufferedInputStream(
					new FileInputStream(dataFile));
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int xorPad = 0;
			while ((b = dataStream.read()) != -1) {
				outputStream.write(b ^ key[xorPad]);
				xorPad = (xorPad + 1 >= length) ? 0 : xorPad + 1;
			}

			final byte[] data = outputStream.toByteArray();

			if (!validateDataSignature(data, key)) {
				// A failed check here throws IOException, unlike the IllegalArgumentException for
				// a bad key. The finally block closes both files either way and ignores close
				// errors.
				throw new IOException("Invalid Bundle");
			}
			resultStream = new ByteArrayInputStream(data);

		} finally {
			if (signatureStream != null) {
				try {
					signatureStream.close();
				} catch (IOException e) {
				}
			}
			if (dataStream != null) {
				try {
					dataStream.close();
				} catch (IOException e) {
				}
			}
		}
		return resultStream;
	}
}
