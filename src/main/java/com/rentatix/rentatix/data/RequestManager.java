package com.rentatix.rentatix.data;

import android.content.SharedPreferences;
import android.os.Handler;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.callback.RedirectRequest;
import com.rentatix.rentatix.exceptions.RentatixHttpResponseException;

import java.io.IOException;
import java.util.concurrent.PriorityBlockingQueue;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpResponseException;

/**
 * The queue of server requests of a session and the worker thread that sends them, one at a time,
 * in priority order. Each request is built against its server's base URL, sent through
 * {@link RentatixHTTPClient}, its redirects followed, its status checked (a 401/403 may refresh the
 * token and retry), its body processed; the result or the string resource of the failure is then
 * delivered on the handler.
 * <p>
 * The sign-in server's base URL is the string resource {@code rentatix_server_url}; the other
 * servers' URLs come from the token response and, while there is none, fall back to it.
 */
public final class RequestManager {

    static final Logger log = new Logger("requests");

    /**
     * Requests are ordered by ApiRequest's natural ordering. take() hands out the highest priority
     * first, and equal priorities come in no guaranteed order.
     */
    private final PriorityBlockingQueue<ApiRequest> queue = new PriorityBlockingQueue<ApiRequest>();
    private final Handler handler;
    private final Object pauseLock = new Object();
    /**
     * This is read and written only while holding pauseLock.
     */
    private boolean paused = false;
    private RentatixHTTPClient client;
    private String defaultServerUrl;
    /**
     * This is guarded by this. It is replaced once the previous worker has died or been shut down.
     */
    private Thread worker;

    public RequestManager(SharedPreferences preferences, Handler handler) {
        this.handler = handler;
    }

    /** Queues a request and starts the worker if it is not running. */
    public final void enqueue(ApiRequest request) {
        this.queue.add(request);
        startWorker();
    }

    /** Removes a queued request. @return false if it was not queued (already being sent, or done) */
    public final boolean remove(ApiRequest request) {
        // The match uses ApiRequest.equals. A request already taken by the worker is no longer in
        // the queue.
        return this.queue.remove(request);
    }

    /** Drops every queued request; the one being sent finishes. */
    public final void cancelAll() {
        ApiRequest request;
        while ((request = this.queue.poll()) != null) {
            // The request is also taken out of its manager's pending map, so it is not left listed
            // there.
            request.manager.pendingRequests.values().remove(request);
        }
    }

    /** Drops every queued request and stops the worker; a later enqueue starts a new one. */
    public final synchronized void shutdown() {
        cancelAll();
        if (this.worker != null) {
            // The interrupt ends a blocked take or wait at once. A request already being sent runs
            // through process, and the loop exits afterwards.
            this.worker.interrupt();
            // This is cleared so that the next enqueue starts a fresh worker instead of reusing
            // the interrupted one.
            this.worker = null;
        }
    }

    /** The worker takes no further queued request until {@link #resume()}. */
    public final void pause() {
        synchronized (this.pauseLock) {
            this.paused = true;
        }
    }

    public final void resume() {
        synchronized (this.pauseLock) {
            this.paused = false;
            // notifyAll wakes the worker waiting in workLoop.
            this.pauseLock.notifyAll();
        }
    }

    /**
     * Notes a request that is sent outside the queue (a synchronous token refresh); it is sent by
     * {@link #executeNow}, so nothing needs keeping here.
     */
    public final void track(ApiRequest request) {
    }

    /**
     * Called when a request was cancelled; the request itself then delivers no result, so the
     * queue has nothing to do.
     */
    public final void onRequestCancelled() {
    }

    /**
     * Sends a request on the calling thread and processes its response.
     *
     * @throws HttpResponseException if the server answered with an error status
     * @throws Exception if the request could not be built, sent or processed
     */
    final void executeNow(ApiRequest request) throws Exception {
        send(request);
    }

    private synchronized void startWorker() {
        // isAlive detects a worker that has ended, for example after an interrupt, so a new one is
        // made.
        if (this.worker == null || !this.worker.isAlive()) {
            this.worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    workLoop(Thread.currentThread());
                }
            }, "RentatixRequests");
            // As a daemon thread, the worker never keeps the JVM alive on its own.
            this.worker.setDaemon(true);
            this.worker.start();
        }
    }

    private void workLoop(Thread self) {
        while (!self.isInterrupted()) {
            ApiRequest request;
            try {
                synchronized (this.pauseLock) {
                    // This is a loop, not an if, so a spurious wakeup, or a pause set again before
                    // the worker runs, keeps it waiting.
                    while (this.paused) {
                        this.pauseLock.wait();
                    }
                }
                request = this.queue.take();
            } catch (InterruptedException e) {
                // An interrupt while paused or waiting ends the worker. The queued requests stay
                // in place for the next worker.
                return;
            }
            // process catches every Throwable, so one failing request never ends the loop.
            process(request);
        }
    }

    /** Sends one request and delivers its result or its failure on the handler. */
    private void process(final ApiRequest request) {
        try {
            final ApiRequest done = send(request);
            // Results, statuses and failures all reach callers on the handler's thread, never on
            // the worker.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    done.deliver();
                }
            });
        } catch (final HttpResponseException e) {
            // This branch is reached before the Throwable one, so an error status goes to
            // handleErrorStatus together with its code.
            final int status = e.getStatusCode();
            final int messageId = messageForStatus(request, e);
            log.w("Request " + request.getRequest() + " failed with status " + status);
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    request.handleErrorStatus(messageId, status);
                }
            });
        } catch (Throwable t) {
            // Everything else lands here, including Errors such as OutOfMemoryError, and goes to
            // handleError.
            final int messageId = messageForFailure(t);
            log.error("Request " + request.getRequest() + " failed", t);
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    request.handleError(messageId);
                }
            });
        }
    }

    /**
     * Builds, sends, follows redirects, checks (retrying after a token refresh) and processes.
     * @return the request that was answered (a redirect copy of the given one, or itself)
     */
    private ApiRequest send(ApiRequest request) throws Exception {
        // The counters are separate: followRedirect gets the redirect count and checkResponse the
        // retry count. The loop sets no limit of its own.
        ApiRequest current = request;
        int redirects = 0;
        int retries = 0;
        while (true) {
            // The request is rebuilt on every pass, so a redirect copy or a retry after a token
            // refresh sends what the request builds now.
            RequestData requestData = current.buildRequest(hostFor(current));
            HttpResponse response = getClient().execute(requestData, current.getRequest());
            // Each followed redirect yields a new ApiRequest that replaces current.
            if (!(current.getRequest() instanceof RedirectRequest)) {
                ApiRequest redirect = current.followRedirect(response, redirects);
                if (redirect != null) {
                    current = redirect;
                    redirects++;
                    continue;
                }
            }
            // a redirect request's answer is the 30x itself: its Location is the result
            boolean redirectAnswer = current.getRequest() instanceof RedirectRequest && response.getHeader("location") != null;
            // When checkResponse returns true, the same request is built and sent again. A
            // redirect answer skips this check, so its 30x is never retried.
            if (!redirectAnswer && current.checkResponse(retries, response)) {
                retries++;
                continue;
            }
            // Anything process throws leaves send, so process() reports it and executeNow passes
            // it to its caller.
            current.process(response);
            // current is returned rather than request because, after a redirect, the answered copy
            // holds the result to deliver.
            return current;
        }
    }

    /**
     * The client is created on first use and kept for all later requests. The lock lets the worker
     * and executeNow callers share it.
     */
    private synchronized RentatixHTTPClient getClient() {
        if (this.client == null) {
            this.client = new RentatixHTTPClient();
        }
        return this.client;
    }

    /** The base URL for a server type: the one from the token response, else the sign-in server's. */
    private String hostFor(ApiRequest request) {
        ServerType type = request.getServerType();
        // NONE is given an empty base URL rather than any server's.
        if (ServerType.NONE.equals(type)) {
            return "";
        }
        String url = request.manager.getServerUrl(type);
        // This is null until a token response has set the server URLs.
        if (url != null) {
            return url;
        }
        // The resource is read once and reused for the manager's lifetime.
        synchronized (this) {
            if (this.defaultServerUrl == null) {
                this.defaultServerUrl = DataManager.getInstance().getString(R.string.rentatix_server_url);
            }
            return this.defaultServerUrl;
        }
    }

    /** The string resource that describes a failed HTTP status. */
    static int messageForStatus(ApiRequest request, HttpResponseException e) {
        int status = e.getStatusCode();
        RentatixServerErrorType errorType = (e instanceof RentatixHttpResponseException)
                ? ((RentatixHttpResponseException) e).getServerErrorType() : RentatixServerErrorType.UNKNOWN;
        // The server's error type is checked before the status. For example, a PASSWORD_POLICY
        // error with status 409 still maps to the password message.
        if (errorType == RentatixServerErrorType.PASSWORD_POLICY) {
            return R.string.rentatix_passwordPolicyError;
        }
        if (status == 409 || errorType == RentatixServerErrorType.CONFLICT) {
            return R.string.rentatix_usernameTakenError;
        }
        // On the OAuth server a 400 or 401 means wrong credentials. Elsewhere a 401 falls to the
        // authentication error and a 400 to the basic error.
        if ((status == 400 || status == 401) && ServerType.OAUTH.equals(request.getServerType())) {
            return R.string.rentatix_InvalidUsernameOrPassword;
        }
        if (status == 401 || status == 403) {
            return R.string.rentatix_loginAuthenticationError;
        }
        if (status == 413) {
            return R.string.rentatix_requestEntityTooLargeError;
        }
        if (status >= 500) {
            return R.string.rentatix_serverError;
        }
        // Any other status below 500, such as 404, gets the basic error.
        return R.string.rentatix_basicDownloadManagerError;
    }

    /** The string resource that describes a request that failed without a status. */
    static int messageForFailure(Throwable t) {
        if (t instanceof OutOfMemoryError) {
            return R.string.rentatix_out_of_memory_error;
        }
        // SSLException is an IOException, so it must be tested before the IOException check.
        if (t instanceof SSLException) {
            return R.string.rentatix_networkSecurityError;
        }
        if (t instanceof IOException) {
            return R.string.rentatix_networkError;
        }
        // RequestUtils.buildRequest throws this when a request needs credentials and has none.
        if (t instanceof java.security.spec.InvalidParameterSpecException) {
            return R.string.rentatix_oauthclientError;
        }
        return R.string.rentatix_basicDownloadManagerError;
    }
}
