/*
 * Base for a single HTTP request that holds the server type, URL, method, multi-valued headers and
 * optional uploads, while subclasses turn the response into a typed result. A caller builds the
 * request, adds headers or uploads and sets a listener. It then passes the response to process,
 * which must assign result, and calls deliverResult or deliverError to notify the listener.
 * compareTo orders requests by priority value and then by creation time. Each instance takes a
 * sequential id from a counter shared across the process.
 */
package com.rentatix.rentatix.callback;

import android.os.SystemClock;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.Upload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DownloadRequest<ResponseType> implements Comparable {
	public RequestCallback listener;
	public final ServerType serverType;
	public final String url;
	/**
	 * Maps each header name to all of its values in the order they were added; adding a name again
	 * appends a value instead of replacing it.
	 */
	private Map<String, List<String>> headers;
	public final boolean post;

    /** A counter to create unique IDs */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Taken from idCounter at construction: 0 for the first request, 1 for the next, and so on.
     * The atomic counter keeps ids unique even when threads construct requests at the same time.
     */
    public final Integer requestId;

    /**
     * Uptime in milliseconds at construction, used as the tiebreaker in compareByPriority. The
     * uptime clock does not jump when the wall-clock time is changed.
     */
    private final long startTime;

    private boolean aborted = false;
    /**
     * Smaller values sort first; the value is 3 unless setPriority changes it.
     */
    private int priority;
    /**
     * Assigned by each subclass's process and handed to the listener by deliverResult.
     */
    protected ResponseType result;
    protected boolean cancelled = false;

    /**
     * Stays null until the first addUpload call.
     */
    public Map<String, Upload> uploads;

	/**
	 * Create a new request to connect to url for serverType using method
	 * post.
	 */
	public DownloadRequest(final ServerType serverType, final String downloadUrl,
			final boolean postRequest) {
		requestId = idCounter.getAndIncrement();
		this.serverType = serverType;
		url = downloadUrl;
		headers = new HashMap<String, List<String>>();
		post = postRequest;
        startTime = SystemClock.uptimeMillis();
        priority = 3;
        aborted = false;
	}

	/**
	 * Override the process() method to do any result specific processing.
	 * Remember to set the result property.
	 */
	public abstract void process(HttpResponse response) throws Exception;

    @Override
    public int compareTo(Object other) {
        // Raw Comparable: the cast means comparing with anything that is not a DownloadRequest
        // throws ClassCastException.
        return compareByPriority((DownloadRequest<?>)other);
    }
	/**
	 * Create a new request to connect to url for serverType using method
	 * post by default.
	 */
	public DownloadRequest(final ServerType serverType, final String downloadUrl) {
		// The two-argument form defaults to POST; subclasses that want GET call the three-argument
		// constructor with false.
		this(serverType, downloadUrl, true);
	}

	/**
	 * Add a request header
	 */
	public final void addHeader(final String key, String value) {
		List<String> existingValue = null;

		// A null value is stored as an empty string, so the header is still sent with an empty
		// value.
		if (value == null) {
			value = "";
		}

		if (headers.containsKey(key)) {
			existingValue = headers.get(key);
			existingValue.add(value);
			headers.put(key, existingValue);
		} else {
			headers.put(key,
					new ArrayList<String>(Arrays.asList(new String[] { value })));
		}
	}

	/**
	 * Add a request header
	 */
	public final void addHeader(final String key, final double value) {
		// Uses the Double.toString form, so 2.0 becomes "2.0" and 1e7 becomes "1.0E7".
		final String stringValue = Double.toString(value);
		List<String> existingValue = null;
		if (headers.containsKey(key)) {
			existingValue = headers.get(key);
			existingValue.add(stringValue);
			headers.put(key, existingValue);
		} else {
			headers.put(key, new ArrayList<String>(Arrays
					.asList(new String[] { stringValue })));
		}
	}

	/**
	 * Add a request header
	 */
	public final void addHeader(final String key, final int value) {
		final String stringValue = Integer.toString(value);
		List<String> existingValue = null;
		if (headers.containsKey(key)) {
			existingValue = headers.get(key);
			existingValue.add(stringValue);
			headers.put(key, existingValue);
		} else {
			headers.put(key, new ArrayList<String>(Arrays
					.asList(new String[] { stringValue })));
		}
	}

	/**
	 * Add a request header
	 */
	public final void addHeader(final String key, final boolean value) {
		final String stringValue = value ? "true" : "false";

		List<String> existingValue = null;
		if (headers.containsKey(key)) {
			existingValue = headers.get(key);
			existingValue.add(stringValue);
			headers.put(key, existingValue);
		} else {
			headers.put(key, new ArrayList<String>(Arrays
					.asList(new String[] { stringValue })));
		}
	}

	/**
	 * Get the headers for this request.
	 */
	public final Map<String, List<String>> getHeaders() {
		// Returns the live map, so changes the caller makes alter this request's headers.
		return headers;
	}

    /**
     * Add an upload to upload in the body.
     */
    public final void addUpload(final String uploadName, final Upload upload) {
        if (uploads == null) {
            uploads = new HashMap<String, Upload>();
        }
        // A second upload under the same name replaces the first.
        uploads.put(uploadName, upload);
    }

    public final void deliverResult() {
        // With no listener set, the result is dropped without notice.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    public final void deliverError(final int errorCode) {
        if (listener != null) {
            listener.onFailure(errorCode);
        }
    }

    public final void abort() {
        // Only sets the flag that isAborted reads; nothing here interrupts a running transfer.
        aborted = true;
    }
    public final void setListener(final RequestCallback listener) {
        this.listener = listener;
    }

    /**
     * Check to see if the request has been cancelled.
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    public static int getContentLength() throws IOException {
        return 0;
    }

    public static String getContentType() {
        return null;
    }

    public final void setPriority(final int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }

    public final int compareByPriority(DownloadRequest<?> other) {
        // Checks explicitly so that a null argument fails at once with NullPointerException.
        if (other == null) {
            throw new NullPointerException();
        }

        if (this.priority == other.priority) {
            // At equal priority the earlier start sorts first: requests started at 1000 and 1500
            // ms give -500.
            int result = (int) (this.startTime - other.startTime);
            return result;
        }
        // A lower value sorts first: priority 1 against 3 gives -2.
        return this.priority - other.priority;
    }

    @Override
    public String toString() {
        StringBuilder headerString = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            for (String value : entry.getValue()) {
                if (!first) {
                    headerString.append("/");
                } else {
                    first = false;
                }
                headerString.append(String.format("%1s=%2s", entry.getKey(), value));
            }
        }
        headerString.setLength(0);
        headerString.trimToSize();

        // Uses positional arguments %1$s to %4$s; the last field reads "post" or "get" from the
        // post flag.
        return String.format("DownloadRequest: %1$s: %2$s: %3$s: %4$s", this.serverType.name,
                this.url,
                headerString.toString(),
                this.post ? "post" : "get");

    }

    public final boolean isAborted() {
        return aborted;
    }
}
