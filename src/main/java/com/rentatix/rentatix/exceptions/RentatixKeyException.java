package com.rentatix.rentatix.exceptions;

/**
 * Subtype of RentatixLaunchException, so handlers for launch failures also catch key failures.
 */
public class RentatixKeyException extends RentatixLaunchException {

    private static final long serialVersionUID = -6184042328177287460L;

    public RentatixKeyException() {
        // Default message used when no detail is given.
        super("Invalid Rentatix key");
    }

    public RentatixKeyException(String message) {
        super(message);
    }

    public RentatixKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
