/*
 * Sends a GET and reports where a redirect points instead of reading the body. The result is the
 * Location header for status 301, 302, 303 or 307, and null otherwise.
 */
package com.rentatix.rentatix.callback;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;

import java.net.HttpURLConnection;

public final class RedirectRequest extends DownloadRequest<String> {
	public RedirectRequest(final ServerType serverType, final String downloadUrl) {
		super(serverType, downloadUrl, false);
	}

	@Override
	public final void process(final HttpResponse response) throws Exception {
		final int status = response.getStatusCode();
		final String responseLocation = response.getHeader("location");
		// Requires both a location header and a redirect status. A 302 with a location gives that
		// URL, while a 200 with a location gives null. HttpURLConnection has no named constant for
		// 307.
		boolean redirect = responseLocation != null
				&& (status == HttpURLConnection.HTTP_MOVED_PERM
						|| status == HttpURLConnection.HTTP_MOVED_TEMP
						|| status == HttpURLConnection.HTTP_SEE_OTHER || status == 307);

		result = redirect ? responseLocation : null;
	}
}
