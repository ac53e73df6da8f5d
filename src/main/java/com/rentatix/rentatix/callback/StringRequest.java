/*
 * Sends a POST, the base default, and delivers the whole response body read through RequestUtils
 * as one string.
 */
package com.rentatix.rentatix.callback;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.RequestUtils;
import com.rentatix.rentatix.data.ServerType;

public final class StringRequest extends DownloadRequest<String> {
	public StringRequest(final ServerType serverType, final String downloadUrl) {
		super(serverType, downloadUrl);
	}

	@Override
	public final void process(final HttpResponse response) throws Exception {
		this.result = RequestUtils.readString(RequestUtils
				.getResponseStream(response));
	}
}
