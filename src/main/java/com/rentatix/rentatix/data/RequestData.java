/*
 * Holds what is needed to send one HTTP request: a fixed URL, a header map, an optional HttpEntity
 * body, the method and a streaming flag. The method stays null until setPost picks POST or GET,
 * and writeBody writes nothing when no body has been set.
 */
package com.rentatix.rentatix.data;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.HttpEntity;

public final class RequestData {

    private final HashMap<String, String> headers;
    private final String url;
    private HttpEntity body;
    private String method;
    private boolean streaming;

    public RequestData(String url) {
        this.url = url;
        this.headers = new HashMap<String, String>();
    }

    public final String getUrl() {
        return url;
    }

    public final String getMethod() {
        return method;
    }

    public final void setPost(boolean shouldPost) {
        this.method = shouldPost ? "POST" : "GET";
    }

    public final void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    public final HashMap<String, String> getHeaders() {
        return headers;
    }

    public final void setBody(HttpEntity body) {
        this.body = body;
    }

    public final boolean isPost() {
        return "POST".equals(method);
    }

    public final void writeBody(OutputStream stream) throws IOException {
        if (body != null) {
            body.writeTo(stream);
        }
    }

    public final int getContentLength() {
        try {
            long headersLength = 0;
            long bodyLength = 0;

            // The header part is estimated as the header count times the UTF-8 length of the first
            // value in HashMap iteration order, e.g. three headers whose first value is 10 bytes,
            // plus a 100-byte body, give 130.
            if (headers != null && headers.size() > 0) {
                //estimated from the first header's value times the header count
                if (headers.entrySet().iterator().next().getValue() != null) {
                    headersLength = headers.size()
                            * headers.entrySet().iterator().next().getValue().getBytes("UTF-8").length;
                }
            }
            // A body that reports zero or a negative length adds nothing.
            if (body != null && body.getContentLength() > 0) {
                bodyLength = body.getContentLength();
            }

            long size = headersLength + bodyLength;

            return (int) size;
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only if UTF-8 is reported unsupported.
        return 0;
    }

    public final boolean isStreaming() {
        return streaming;
    }

    public final void setStreaming(boolean shouldStream) {
        streaming = shouldStream;
    }
}
