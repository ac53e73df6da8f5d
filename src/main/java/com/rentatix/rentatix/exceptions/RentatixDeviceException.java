package com.rentatix.rentatix.exceptions;

/**
 * Thrown when the device lacks what the library needs (GLES 2, camera, location).
 */
public class RentatixDeviceException extends RentatixLaunchException {

    private static final long serialVersionUID = -2290946710472101357L;

    /**
     * Fixed message with no cause; it is a launch failure, so handlers of RentatixLaunchException
     * also catch it.
     */
    public RentatixDeviceException() {
        super("Device not supported");
    }
}
