package com.rentatix.rentatix.exceptions;

/**
 * Thrown when the library can't be launched: a licence key that is refused, a device that
 * can't run it, or options that the key doesn't allow.
 */
public class RentatixLaunchException extends Exception {

    private static final long serialVersionUID = 4385301733262014471L;

    /**
     * With no message, getMessage() returns null.
     */
    public RentatixLaunchException() {
        super();
    }

    public RentatixLaunchException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause so its stack trace travels with it.
     */
    public RentatixLaunchException(String message, Throwable cause) {
        super(message, cause);
    }
}
