package com.rentatix.rentatix.exceptions;

/**
 * Thrown when no location is known yet.
 */
public class LocationNotFoundException extends Exception {

    /**
     * Every instance carries the fixed message "Location not found" and no cause.
     */
    private static final long serialVersionUID = -3528110735420952216L;

    public LocationNotFoundException() {
        super("Location not found");
    }
}
