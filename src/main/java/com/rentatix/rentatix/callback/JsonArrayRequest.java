/*
 * Sends a POST, the base default, and reads the whole body as text. It then parses the text into a
 * JSONArray result; malformed or non-array JSON makes the JSONArray constructor throw
 * JSONException.
 */
package com.rentatix.rentatix.callback;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.RequestUtils;
import com.rentatix.rentatix.data.ServerType;

import org.json.JSONArray;

public final class JsonArrayRequest extends DownloadRequest<JSONArray> {
	public JsonArrayRequest(final ServerType serverType, final String downloadUrl) {
		super(serverType, downloadUrl);
	}

	@Override
	public final void process(final HttpResponse response) throws Exception {
		final String json = RequestUtils.readString(RequestUtils
				.getResponseStream(response));
		result =  new JSONArray(json);
	}
}
