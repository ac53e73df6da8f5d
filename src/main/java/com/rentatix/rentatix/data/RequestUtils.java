package com.rentatix.rentatix.data;

import android.os.Build;
import android.util.Base64;

import com.rentatix.rentatix.application.RentatixConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helpers that turn a request's parameters into the URL, headers and body to send, and read
 * response bodies.
 */
public final class RequestUtils {

    private static final String UTF8 = "UTF-8";

    private RequestUtils() {
    }

    /**
     * @return "Basic " and the base64 of "clientId:clientPassword" from the licence configuration
     */
    public static String basicAuthHeader() {
        // A null id or secret becomes empty, so a header is still built. For example, clientId
        // "app" with token "s3" gives "Basic YXBwOnMz".
        String clientId = RentatixConfig.clientId == null ? "" : RentatixConfig.clientId;
        String secret = RentatixConfig.shareToken == null ? "" : RentatixConfig.shareToken;
        byte[] credentials = (clientId + ":" + secret).getBytes(Charset.forName(UTF8));
        // NO_WRAP keeps the value on one line; the default flags append a newline that would end
        // up inside the header.
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }

    /**
     * Builds what is sent for one request. A GET carries the parameters in the query string; a
     * POST carries them as a url-encoded form, or as multipart when there are uploads.
     *
     * @param url the full URL
     * @param params the request parameters (each may repeat)
     * @param uploads the file parts by name, or null
     * @param authHeaders the Authorization header, or null
     * @param post POST rather than GET
     * @param cancelled the request was cancelled: no body is built
     * @param streaming the response is to be streamed
     * @param requiresAuth the request must carry credentials
     * @throws InvalidParameterSpecException if the request requires credentials and has none
     */
    public static RequestData buildRequest(String url, Map<String, List<String>> params, Map<String, Upload> uploads,
            Map<String, String> authHeaders, boolean post, boolean cancelled, boolean streaming, boolean requiresAuth)
            throws UnsupportedEncodingException, URISyntaxException, InvalidParameterSpecException {
        // This is checked before anything is built, so a request without credentials never gets a
        // URL or body.
        if (requiresAuth && (authHeaders == null || authHeaders.isEmpty())) {
            throw new InvalidParameterSpecException("Request requires authentication: " + url);
        }

        RequestData requestData;
        if (post) {
            requestData = new RequestData(url);
            // A cancelled POST gets no body and no Content-Type.
            if (!cancelled) {
                HttpEntity body = buildBody(params, uploads);
                requestData.setBody(body);
                // The entity's content type carries the multipart boundary or the form charset, so
                // it has to be copied into the headers.
                if (body.getContentType() != null) {
                    requestData.addHeader("Content-Type", body.getContentType().getValue());
                }
            }
        } else {
            String query = buildQuery(params);
            if (query.length() > 0) {
                // When the URL already has a query, & is used; for example, "/a?x=1" becomes
                // "/a?x=1&y=2".
                url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
            }
            requestData = new RequestData(url);
        }
        requestData.setPost(post);
        requestData.setStreaming(streaming);

        if (authHeaders != null) {
            // The auth headers are added after Content-Type.
            for (Map.Entry<String, String> header : authHeaders.entrySet()) {
                requestData.addHeader(header.getKey(), header.getValue());
            }
        }
        return requestData;
    }

    private static String buildQuery(Map<String, List<String>> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        // With null params the query is empty and the URL stays unchanged.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            // Each value of a repeated parameter becomes its own pair; for example, id=[1,2] gives
            // "id=1&id=2".
            for (String value : param.getValue()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
                query.append(URLEncoder.encode(param.getKey(), UTF8)).append('=')
                        .append(URLEncoder.encode(value, UTF8));
            }
        }
        return query.toString();
    }

    private static HttpEntity buildBody(Map<String, List<String>> params, Map<String, Upload> uploads)
            throws UnsupportedEncodingException {
        // Any upload switches the whole body to multipart, and the text parameters go in as parts
        // alongside the files.
        if (uploads != null && !uploads.isEmpty()) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // In this mode, part headers are limited to Content-Disposition, as browsers send
            // them.
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            if (params != null) {
                // The text parts are declared UTF-8 so that non-ASCII values keep their
                // characters.
                ContentType text = ContentType.create("text/plain", Charset.forName(UTF8));
                for (Map.Entry<String, List<String>> param : params.entrySet()) {
                    for (String value : param.getValue()) {
                        builder.addTextBody(param.getKey(), value, text);
                    }
                }
            }
            for (Map.Entry<String, Upload> upload : uploads.entrySet()) {
                builder.addPart(upload.getKey(), upload.getValue().toContentBody());
            }
            return builder.build();
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) {
                    pairs.add(new BasicNameValuePair(param.getKey(), value));
                }
            }
        }
        // With no parameters this is still a body, an empty form with its Content-Type set.
        return new UrlEncodedFormEntity(pairs, UTF8);
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readString(InputStream stream) throws IOException {
        try {
            return IOUtils.toString(stream, UTF8);
        } finally {
            // The stream is closed even when reading fails, and closeQuietly hides any close error
            // so the read error is the one thrown.
            IOUtils.closeQuietly(stream);
        }
    }

    /** Reads the whole stream and closes it. */
    public static byte[] readBytes(InputStream stream) throws IOException {
        try {
            return IOUtils.toByteArray(stream);
        } finally {
            // The stream is closed even when reading fails, so callers never close it themselves.
            IOUtils.closeQuietly(stream);
        }
    }

    /** The body stream of a response (already un-gzipped). */
    public static InputStream getResponseStream(HttpResponse response) throws IOException {
        // The stream is the caller's to read and close, for example through readString or
        // readBytes.
        return response.getBody().getStream();
    }

    /** The Accept-Language value for the default locale, e.g. "en-US". */
    public static String acceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // An empty country gives the language alone; for example, a plain "fr" locale gives "fr"
        // rather than "fr-".
        return country == null || country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** The User-Agent value, e.g. "Lumora/2.7.0 (Android 15; Pixel)". */
    public static String userAgent() {
        return RentatixConfig.agentName + "/" + RentatixConfig.sdkVersion + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }
}
