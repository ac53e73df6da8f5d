/*
 * Feeds hand-packed licence keys to CpuFeatures.loadKey. A key in the right layout but without a
 * valid signature must be refused, and so must a truncated key; both fail with the message Invalid
 * key. The RentatixConfig flags and client id must be left as they were. pack builds the layout
 * the first test uses, and the second test writes raw bytes that declare more key than they hold.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceKeyTest {

	/** Packs data as loadKey reads it: key length, key, data XOR-ed with the key repeated. */
	private static byte[] pack(byte[] key, String data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Three zero bytes followed by the length byte form a four-byte big-endian length. For the
		// 3-byte key the header is 0, 0, 0, 3, and the key must stay under 256 bytes to fit.
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(key.length);
		out.write(key, 0, key.length);
		byte[] plain = data.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < plain.length; i++) {
			// The key is repeated over the data: with the 3-byte key, data byte 3 is XOR-ed with
			// key[0] again.
			out.write(plain[i] ^ key[i % key.length]);
		}
		return out.toByteArray();
	}

	@Test
	public void aKeyInTheRightLayoutIsRefusedByTheSignatureCheck() throws Exception {
		// Saved before the call, so the assertions show that the refused key changed none of these
		// fields.
		boolean customImages = RentatixConfig.customButtonImages;
		boolean overlayScreen = RentatixConfig.customOverlayScreen;
		String clientId = RentatixConfig.clientId;
		String json = "{\"name\":\"Marvel AR\",\"rentatixKeyVersion\":\"2\",\"customA2ButtonImages\":true,"
				+ "\"customA2OverlayScreen\":true,\"clientID\":\"someone\"}";
		try {
			CpuFeatures.loadKey(new ByteArrayInputStream(pack(new byte[] { 7, 42, 99 }, json)));
			fail("the licence check accepted a key");
		} catch (IllegalArgumentException expected) {
			assertEquals("Invalid key", expected.getMessage());
		}
		assertEquals(customImages, RentatixConfig.customButtonImages);
		assertEquals(overlayScreen, RentatixConfig.customOverlayScreen);
		assertEquals(clientId, RentatixConfig.clientId);
	}

	@Test
	public void aTruncatedKeyIsRefusedBeforeTheSignatureCheck() throws Exception {
		try {
			// The header declares a 9-byte key but only 2 bytes follow, so reading must fail
			// before any signature check.
			CpuFeatures.loadKey(new ByteArrayInputStream(new byte[] { 0, 0, 0, 9, 1, 2 }));
			fail("a short key was read");
		} catch (IllegalArgumentException expected) {
			assertEquals("Invalid key", expected.getMessage());
		}
		assertFalse(RentatixConfig.customButtonImages);
		assertNull(RentatixConfig.clientId);
	}
}
