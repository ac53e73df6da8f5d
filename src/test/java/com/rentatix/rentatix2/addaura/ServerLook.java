package com.rentatix.rentatix2.addaura;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Looks at the server replacement's state the way a second client would: a plain GET. */
final class ServerLook {
	private ServerLook() {
	}

	/** The answer body to GET path, or null when the server answers with an error status. */
	static String get(String pathAndQuery) throws Exception {
		byte[] body = bytes(pathAndQuery);
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/** The answer body to GET path, or null when the server answers with an error status. */
	static byte[] bytes(String pathAndQuery) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080" + pathAndQuery).openConnection();
		try {
			// Any status other than 200 gives null, which the tests read as "not on the server".
			if (connection.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return in.readAllBytes();
			}
		} finally {
			// Disconnect on every path, the error path included.
			connection.disconnect();
		}
	}
}
