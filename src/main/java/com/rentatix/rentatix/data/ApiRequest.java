/*
 * Wraps one download request for sending by the session manager. Each instance registers itself in
 * the manager's pendingRequests map under its id when built, and is removed when cancelled,
 * answered or failed. Before sending, buildRequest resolves the URL against a host and picks the
 * Authorization header. After a response, checkResponse decides between success, retry, logout or
 * throwing, and followRedirect may produce a replacement carrying the same id. deliver or execute
 * then hands the result to the wrapped request, and queue order follows the wrapped request's
 * priority.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.DownloadRequest;
import com.rentatix.rentatix.exceptions.RentatixHttpResponseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.security.spec.InvalidParameterSpecException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

public class ApiRequest implements Comparable {
    
    /**
     * URL or path that is sent; a redirect copy holds the Location value here while sharing the
     * original's request and id.
     */
    private final String path;
    final SessionManager manager;
    private final DownloadRequest<?> request;
    private final int id;
    /**
     * When true, a non-success status is never retried: it always throws, and a status below 500
     * also logs the session out.
     */
    private final boolean strict;
    /**
     * Set only by the byte-marker constructor, which builds the strict, authenticated form.
     */
    private boolean internal = false;
    /**
     * Volatile so that a cancel made on one thread is seen by deliver running on another.
     */
    private volatile boolean cancelled = false;
    /**
     * When true, buildRequest sends the basic-auth header instead of the bearer token.
     */
    private final boolean authenticated;
    
    // the trailing marker parameters only select the constructor overload
    ApiRequest(SessionManager sessionManager, DownloadRequest req, int id, char marker) {
        // Resolves to the byte-marker constructor, giving a strict, authenticated request flagged
        // internal.
        this(sessionManager, req, id, (byte) 0);
    }

    ApiRequest(SessionManager sessionManager, DownloadRequest req, int id, short marker) {
        // Builds a request that is neither strict nor authenticated.
        this(sessionManager, req, id);
    }

    ApiRequest(SessionManager sessionManager, DownloadRequest req, boolean shouldLogoutOnError, boolean isAuthd, int id, byte marker) {
        this(sessionManager, req, shouldLogoutOnError, isAuthd, id);
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for anything that is not an ApiRequest; the order is whatever
        // compareByPriority returns for the two wrapped requests.
        ApiRequest rhs = (ApiRequest) another;
        return (request.compareByPriority(rhs.request));
    }

    private ApiRequest(SessionManager sessionManager, DownloadRequest req, boolean shouldLogoutOnError, boolean isAuthd, int id) {
        this.manager = sessionManager;
        request = req;
        strict = shouldLogoutOnError;
        authenticated = isAuthd;
        path = request.url;
        this.id = id;
        
        // Registering under id replaces any earlier entry with the same id.
        manager.pendingRequests.put(this.id, this);
    }
    
    private ApiRequest(SessionManager sessionManager, ApiRequest apiRequest, String redirectUrl) {
        this.manager = sessionManager;
        request = apiRequest.request;
        id = apiRequest.id;
        strict = apiRequest.strict;
        authenticated = apiRequest.authenticated;
        path = redirectUrl;
        
        // Replaces the original under the shared id, so later removals that check the mapped
        // object find this copy.
        manager.pendingRequests.put(id, this);
    }
    
    private ApiRequest(SessionManager sessionManager, DownloadRequest req, int id) {
        this(sessionManager, req, false, false, id);
    }
    
    private ApiRequest(SessionManager sessionManager, DownloadRequest req, int id, byte marker) {
        this(sessionManager, req, true, true, id);
        internal = true;
    }

    /**
     * Unregisters the request and tells the queue; the listener is dropped first, so a cancelled
     * request delivers nothing (its callbacks would read a response that never came).
     */
    public final void cancel() {
        cancelled = true;
        // Removes by id alone, unlike deliver and execute, so it also drops a redirect copy
        // registered under the same id.
        manager.pendingRequests.remove(Integer.valueOf(id));
        manager.requestQueue.onRequestCancelled();
        request.setListener(null);
        request.deliverResult();
    }

    /**
     * Unregisters the answered request and delivers its result, unless it was cancelled.
     */
    final void deliver() {
        if (cancelled) {
            return;
        }
        // The two-argument remove deletes the entry only while it still maps to this object, so a
        // redirect copy that took over the id stays registered.
        manager.pendingRequests.remove(Integer.valueOf(id), this);
        request.deliverResult();
    }
    
    public final void handleError(int code) {
        // Unregisters by id regardless of which object holds it, then passes the code to the
        // wrapped request.
        manager.pendingRequests.remove(Integer.valueOf(id));
        request.deliverError(code);
    }
    
    public final void handleErrorStatus(int internalErrorCode, int responseCode) {
        handleError(internalErrorCode);
        // The token-failed callback fires only for a 401 from a request whose server type is not
        // NONE, and only after the error has been delivered.
        if (DataManager.getInstance().getTokenFailedCallback() != null && responseCode == 401 && !ServerType.NONE.equals(request.serverType)) {
            DataManager.getInstance().getTokenFailedCallback().onTokenFailed();
        }
    }
    
    /**
     * Sends this request now, on the calling thread, and delivers its result there.
     *
     * @throws InvalidParameterSpecException if the request cannot carry the credentials it needs
     * @throws HttpResponseException if the server answered with an error status
     */
    public final void execute() throws Exception {
        // executeNow runs the request on this thread; any exception it throws skips the removal
        // and delivery below.
        manager.requestQueue.executeNow(this);
        manager.pendingRequests.remove(Integer.valueOf(id), this);
        request.deliverResult();
    }

    public final ServerType getServerType() {
        return request.serverType;
    }
    
    public final RequestData buildRequest(String host) throws UnsupportedEncodingException, URISyntaxException, InvalidParameterSpecException {
        String requestUrl = path;
        if (path.length() == 0 || path.charAt(0) == '/') {
            requestUrl = host + requestUrl;
        }
        
        Map<String, String> authHeader = null;
        // Authenticated requests always use basic auth even when a token exists; otherwise a
        // bearer token is added only if the manager holds one, and with neither authHeader stays
        // null.
        if (authenticated) {
            authHeader = new HashMap<String, String>();
            authHeader.put("Authorization", String.format(RequestUtils.basicAuthHeader()));
        } else if (manager.accessToken != null) {
            authHeader = new HashMap<String, String>();
            authHeader.put("Authorization", String.format("Bearer %1$s", manager.accessToken));
        }
        
        return RequestUtils.buildRequest(requestUrl,
                request.getHeaders(),
                request.uploads,
                authHeader,
                request.post,
                request.isCancelled(),
                request.isAborted(),
                requiresAuth());
    }
    
    public final void process(HttpResponse response) throws Exception {
        if (response != null) {
            request.process(response);
        } else {
            // A null response becomes an InterruptedIOException instead of reaching the wrapped
            // request.
            throw new InterruptedIOException("The response was null when getting response data. We expect this to happen when the requestor interrupted the request. Has it died?");
        }
    }
    
    public final DownloadRequest<?> getRequest() {
        return request;
    }
    
    public boolean requiresAuth() {
        // Passed as the last argument to RequestUtils.buildRequest; AuthenticatedApiRequest
        // returns true.
        return false;
    }
    
    public final ApiRequest followRedirect(HttpResponse response, int redirectCount) {
        if (response != null) {
            int statusCode = response.getStatusCode();
            String redirectUrl = response.getHeader("location");
            // Follows only 301, 302, 303 and 307 with a Location header while redirectCount is at
            // most 5, so a count of 5 still follows and 6 stops; every other case returns null.
            if (redirectUrl != null && redirectCount <= 5 && (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307)) {
                try {
                    // The old body is closed before the replacement is returned, and a failure to
                    // close does not stop the redirect.
                    if (response.getBody() != null) {
                        response.getBody().close();
                    }
                } catch (IOException ex) {
                    // ignored
                }
                return new ApiRequest(manager, this, redirectUrl);
            }
        }
        return null;
    }

    /**
     * A super-simple retry check. Only retries if the retryCount is <= 3.
     * 
     * @param retryCount the current retry count, from 0 -> infinity
     */
    public static boolean isRetryable(int retryCount) {
        // A retryCount of 3 gives true and 4 gives false.
        return retryCount <= 3;
    }

    /**
     * Checks the response for retryable errors.
     * @param retryCount the current retry count, from 0 -> infinity
     * @param response the HTTP response to check
     * @return true if the response has retryable errors; false otherwise
     */
    public final boolean checkResponse(int retryCount, HttpResponse response)
            throws HttpResponseException {

        boolean shouldRetry = false;

        int statusCode = response.getStatusCode();

        // Only 200, 201 and 204 count as success, returning false without touching the body.
        if (statusCode == HttpURLConnection.HTTP_OK ||
                statusCode == HttpURLConnection.HTTP_CREATED ||
                statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            
            return shouldRetry;
        }

        // the error body is read out before the response is closed
        String message;
        try {
            message = RequestUtils.readString(response.getBody().getStream());
        } catch (IOException e) {
            message = "";
        }

        // The exception carries the status, this request's path and any ServerError set on the
        // response.
        final RentatixHttpResponseException ex = new RentatixHttpResponseException(statusCode,
                "Unexpected HTTP response for " + this.path, response.getError());

        // getBodyOrNull hides an IOException from opening the body, so closing here is best
        // effort.
        if (response.getBodyOrNull() != null) {
            response.getBodyOrNull().closeQuietly();
        }

        // Strict requests always throw; a status below 500, such as 401 or 404, first logs out,
        // while 500 and above, such as 503, do not.
        if (strict) {
            if (statusCode < 500) {
                manager.logout();
            }
            throw ex;
        } else if (manager.shouldRetry(ex, retryCount, this.path,
                !authenticated && (ServerType.PHONE.equals(request.serverType) || ServerType.MATCH.equals(request.serverType) || ServerType.API.equals(request.serverType)))) {
            //manager decided to retry
            shouldRetry = true;
        } else {
            throw ex;
        }

        return shouldRetry;
    }
    
    public final boolean isInternal() {
        return internal;
    }

    public final int getPriority() {
        return request.getPriority();
    }
}
