package com.ralvonor.adinstrument;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Posts instrument entries to the instrument server, relative to ADInstrument.baseURL.
 */
public class ADInstrumentClient {
	/**
	 * Each post runs in a context of its own, under the client's shared one: HttpClient keeps a
	 * request's connection in its context, so posts running at once in the one shared context read
	 * each other's, and a post that reads one already released fails ("Connection has been shut down").
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// The new context falls back to the shared one for any attribute it lacks, but keeps
			// this request's own attributes, such as its connection, to itself.
			return super.sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * url is appended to ADInstrument.baseURL with no separator added, so the two strings must
	 * join as they stand.
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(ADInstrument.baseURL + url, params, responseHandler);
	}
}
