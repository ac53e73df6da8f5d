/*
 * Wraps an HttpURLConnection after a request has been sent. The constructor reads the header map
 * and status code up front, while the body is opened lazily on the first getBody call and cached.
 * Other accessors derive values from the headers, and the caller can attach a ServerError and a
 * sent byte count.
 */
package com.rentatix.rentatix.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public final class HttpResponse {

    private ServerError error;
    private ResponseBody body;
    private final HttpURLConnection connection;
    private final int statusCode;
    private final Map<String, List<String>> headers; //response headers
    private int bytesSent;

    public HttpResponse(HttpURLConnection connection) throws IOException {
        // getHeaderFields and getResponseCode make the connection read the response head, which is
        // why the constructor can throw IOException.
        this.headers = connection.getHeaderFields();
        this.connection = connection;
        this.statusCode = connection.getResponseCode();
    }

    public final void setError(ServerError error) {
        this.error = error;
    }

    public final ServerError getError() {
        return error;
    }

    public final ResponseBody getBodyOrNull() {
        try {
            return getBody();
        } catch (IOException e) {
            return null;
        }
    }

    public final ResponseBody getBody() throws IOException {
        if (body != null) {
            return body;
        }

        // A gzip body is read fully into memory, the network stream is closed, and the buffered
        // bytes are decompressed; other encodings pass the raw stream through.
        if (connection.getContentEncoding() != null ? connection.getContentEncoding()
                .equalsIgnoreCase("gzip") : false) {
            byte[] compressedSource = IOUtils.toByteArray(connection.getInputStream());
            ByteArrayInputStream in = new ByteArrayInputStream(compressedSource);
            connection.getInputStream().close();
            body = new ResponseBody(new GZIPInputStream(in));
        } else {
            body = new ResponseBody(connection.getInputStream());
        }

        return body;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getHeader(String header) {
        // Returns only the first value for a header name, or null when the map or the name is
        // absent.
        return headers != null && headers.get(header) != null ? headers.get(header).get(0) : null;
    }

    public final long getLatencyMillis() {
        final String receivedTime = getHeader("X-Android-Received-Millis");
        final String startTime = getHeader("X-Android-Sent-Millis");
        if (receivedTime == null || startTime == null) {
            return -1;
        }

        final long startTimeMillis = Long.parseLong(startTime);
        final long receivedTimeMillis = Long.parseLong(receivedTime);
        final long roundTripMillis = Math.abs(receivedTimeMillis - startTimeMillis);
        // Returns received minus sent, e.g. sent 1000 and received 1250 give 250; a gap of an hour
        // or more either way gives -1, as do missing headers, while a smaller negative gap is
        // returned as is.
        final long latency = roundTripMillis < 3600000L ? receivedTimeMillis
                - startTimeMillis : -1;
        return latency;
    }

    public final boolean hasContentLength() {
        // A header value of -1 counts as absent.
        return getHeader("Content-Length") != null && !getHeader("Content-Length").equals("-1");
    }

    public final void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public final int getBytesSent() {
        return bytesSent;
    }

    public final int getContentLength() {
        // Returns -1 whenever hasContentLength is false.
        return !hasContentLength() ? -1 : Integer.parseInt(getHeader("Content-Length"));
    }

    public final void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
