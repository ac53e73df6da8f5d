package com.ralvonor.adinstrument;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts instrument entries to the instrument server, relative to ADInstrument.baseURL.
 */
public class ADInstrumentClient {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(ADInstrument.baseURL + url, params, responseHandler);
	}
}
