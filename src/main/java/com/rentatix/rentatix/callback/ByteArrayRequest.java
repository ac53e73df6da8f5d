/*
 * Downloads a response body into a byte array using GET. It can optionally check the byte count
 * against the Content-Length header before the request is treated as successful.
 */
package com.rentatix.rentatix.callback;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.RequestUtils;
import com.rentatix.rentatix.data.ServerType;

import java.io.StreamCorruptedException;

public final class ByteArrayRequest extends DownloadRequest<byte[]> {
	/**
	 * Stays off unless the three-argument constructor turns it on.
	 */
	private boolean verifyLength = false;
	public ByteArrayRequest(final ServerType serverType, final String downloadUrl) {
		super(serverType, downloadUrl, false);
	}
    private static final Logger LOG = new Logger("raw");

    public ByteArrayRequest(ServerType serverType, String downloadUrl, boolean verifyLength) {
        this(serverType, downloadUrl);
        this.verifyLength = verifyLength;
    }

	/*
	 * (non-Javadoc)
	 * @see
	 * com.rentatix.rentatix.callback.DownloadRequest#process(com.rentatix.rentatix
	 * .data.HttpResponse)
	 */
	@Override
	public final void process(final HttpResponse response) throws Exception {
        // Reads the whole body into memory, and result is assigned before the length check runs.
        this.result = RequestUtils
                .readBytes(RequestUtils.getResponseStream(response));

        // A missing header skips the check. For example, a header of 2048 with 2000 bytes read
        // throws. A non-numeric header makes parseInt throw NumberFormatException.
        if (this.verifyLength &&
                (response.getHeader("Content-Length") != null &&
                        this.result.length != Integer.parseInt(response.getHeader("Content-Length")))) {
            throw new StreamCorruptedException("Response content length does not match");
        }
	}
}
