/*
 * Sends HTTP requests through an OkHttp client that uses a 10 MiB disk response cache under the
 * app cache's "http" directory. The first call to execute lazily installs a pinned SSL socket
 * factory. Each request gets the caller's headers plus language, capability, install id and user
 * agent headers, and a POST writes its body before connecting. A 503 reply is kept in a static map
 * keyed by URI until its Retry-After time passes, and during that time the stored reply is
 * returned without touching the network. An error body is parsed into a ServerError when a JSON
 * mapper is available.
 */
package com.rentatix.rentatix.data;

import android.util.Pair;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.DownloadRequest;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public final class RentatixHTTPClient {
    /**
     * Static, so every client instance shares it. Each value pairs an expiry time in
     * System.nanoTime units with the 503 response to replay until then.
     */
    private static final Map<URI, Pair<Long, HttpResponse>> expiryCache = new HashMap<>();
    /**
     * Static and null until setInstallId is called. Whatever value it holds is sent as the install
     * id header on every request.
     */
    private static String installId;
    private final com.squareup.okhttp.OkHttpClient client;
    private ResponseCache responseCache;
    private PinnedSslSocketFactory sslSocketFactory = null;

    @Override
    protected final void finalize() throws Throwable {
        if (this.responseCache != null) {
            ((com.squareup.okhttp.HttpResponseCache) this.responseCache).close();
        }
        super.finalize();
    }

    public RentatixHTTPClient() {
        File file = new File(DataManager.getInstance().getApplicationContext().getCacheDir(), "http");
        try {
            // If creating the cache fails, the field stays null, and the client is given null, so
            // it runs without a disk cache.
            this.responseCache = new com.squareup.okhttp.HttpResponseCache(file, 10L * 1024 * 1024);
        } catch (IOException e) {
        }
        this.client = new com.squareup.okhttp.OkHttpClient();
        this.client.setResponseCache(this.responseCache);
    }

    public static void setInstallId(String installId) {
        RentatixHTTPClient.installId = installId;
    }

    final HttpResponse execute(RequestData requestData, DownloadRequest<?> requestToken) throws Exception {
        int bytesSent = 0;
        URI cacheKey = new URL(requestData.getUrl()).toURI();
        // A live entry short-circuits the request. An expired entry is removed and the request
        // goes ahead normally.
        if (expiryCache.containsKey(cacheKey)) {
            if (expiryCache.get(cacheKey).first.longValue() >= System.nanoTime()) {
                return expiryCache.get(cacheKey).second;
            }
            expiryCache.remove(cacheKey);
        }
        URL url = new URL(requestData.getUrl());
        // The factory is built on the first call only. If it is not initialized, its recorded
        // error is thrown, or a NullPointerException when there is none.
        if (this.sslSocketFactory == null) {
            this.sslSocketFactory = new PinnedSslSocketFactory(DataManager.getInstance().getResources());
            if (this.sslSocketFactory.isInitialized()) {
                this.client.setSslSocketFactory(this.sslSocketFactory);
            } else {
                Exception initializationError = this.sslSocketFactory.getInitError();
                if (initializationError != null) {
                    throw initializationError;
                }
                throw new NullPointerException();
            }
        }
        HttpURLConnection con = this.client.open(url);
        con.setRequestMethod(requestData.getMethod());
        con.setDefaultUseCaches(true);
        con.setConnectTimeout(9000);
        con.setReadTimeout(20000);
        // This static setter turns off redirect following for every HttpURLConnection the process
        // creates afterwards, not just this one.
        HttpURLConnection.setFollowRedirects(false);
        con.setInstanceFollowRedirects(false);
        con.setReadTimeout(20000);
        con.setConnectTimeout(9000);
        con.setUseCaches(true);
        for (Map.Entry<String, String> header : requestData.getHeaders().entrySet()) {
            con.setRequestProperty(header.getKey(), header.getValue());
        }
        // These are set after the caller's headers, and setRequestProperty replaces an existing
        // value, so these fixed values win over any same-named caller headers.
        con.setRequestProperty("Accept-Language", RequestUtils.acceptLanguage());
        // Gzip is requested only for URLs carrying that exact query text.
        if (requestData.getUrl().contains("includeDocs=true")) {
            con.setRequestProperty("Accept-Encoding", "gzip");
        }
        con.setRequestProperty("X-Rentatix-Capabilities", ClientCapabilities.getInstance().getHeaderValue());
        con.setRequestProperty("X-Rentatix-InstallID", installId);
        con.setRequestProperty("User-Agent", RequestUtils.userAgent());
        if (requestData.isStreaming()) {
            con.setInstanceFollowRedirects(false);
        }
        OutputStream outputStream = null;
        // For a cancelled POST the body is not written. The bytes-sent count still adds the content
        // length to DownloadRequest's default value.
        if (requestData.isPost() && requestToken != null && requestToken.isCancelled()) {
            DownloadRequest.getContentType();
            bytesSent = requestData.getContentLength();
            con.getOutputStream();
            bytesSent += DownloadRequest.getContentLength();
        } else if (requestData.isPost()) {
            // The body is written before connect. bytesSent takes the declared content length
            // rather than a count of the bytes actually written.
            outputStream = con.getOutputStream();
            requestData.writeBody(outputStream);
            bytesSent = requestData.getContentLength();
        }
        con.connect();
        HttpResponse response;
        try {
            HttpResponse received = new HttpResponse(con);
            // Retry-After must be a whole number of seconds. A missing or negative value means 120
            // seconds, and a non-numeric value throws NumberFormatException, which is not an
            // IOException and so is not wrapped below.
            if (received.getStatusCode() == 503) {
                String retryAfter = received.getHeader("Retry-After");
                long retryAfterSeconds = 120;
                if (retryAfter != null) {
                    retryAfterSeconds = Long.parseLong(retryAfter);
                }
                if (retryAfterSeconds < 0) {
                    retryAfterSeconds = 120;
                }
                // For example, "Retry-After: 30" stores an expiry of now plus 30,000,000,000 ns. A
                // value large enough to overflow saturates at Long.MAX_VALUE, so that entry stays
                // in place for the life of the process.
                long retryAfterNanoseconds = TimeUnit.SECONDS.toNanos(retryAfterSeconds);
                long currentNanoseconds = System.nanoTime();
                // Clamp the expiry time to the range of a long
                expiryCache.put(cacheKey, new Pair<>(Long.valueOf(BigInteger.valueOf(Long.MIN_VALUE).max(BigInteger.valueOf(retryAfterNanoseconds).add(BigInteger.valueOf(currentNanoseconds))).min(BigInteger.valueOf(Long.MAX_VALUE)).longValue()), received));
            }
            // The error body is parsed only when both an error stream and a mapper exist. A parse
            // failure is ignored, and the response is returned without an error set.
            if (!(con.getErrorStream() == null || DataManager.getInstance().getJsonMapper() == null)) {
                String json = IOUtils.toString(con.getErrorStream());
                try {
                    received.setError(DataManager.getInstance().getJsonMapper().readValue(json, ServerError.class));
                } catch (Exception e) {
                }
            }
            received.setBytesSent(bytesSent);
            response = received;
        } catch (IOException e) {
            // Read failures are rethrown as RentatixReadInterruptException with only the message
            // kept.
            throw new RentatixReadInterruptException(e.getMessage());
        } finally {
            // The request body stream is closed only after the response has been read. A failure
            // to close it is ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return response;
    }

    /**
     * IOException subtype that callers can catch to tell a failed response read apart from other
     * I/O failures.
     */
    public static class RentatixReadInterruptException extends IOException {
        private static final long serialVersionUID = 1;

        public RentatixReadInterruptException(String message) {
            super(message);
        }
    }
}
