package com.rentatix.rentatix.data;

import com.rentatix.rentatix.application.RentatixConfig;

/**
 * Describes this client to the server in the X-Rentatix-Capabilities header.
 */
public final class ClientCapabilities {

    private static ClientCapabilities instance;

    private ClientCapabilities() {
    }

    /**
     * This is synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized ClientCapabilities getInstance() {
        if (instance == null) {
            instance = new ClientCapabilities();
        }
        return instance;
    }

    /**
     * @return the header value, e.g. "sdk=2.7.0;gzip=true"
     */
    public final String getHeaderValue() {
        // The value is built on every call, so the current RentatixConfig.sdkVersion is always
        // sent.
        return "sdk=" + RentatixConfig.sdkVersion + ";gzip=true";
    }
}
