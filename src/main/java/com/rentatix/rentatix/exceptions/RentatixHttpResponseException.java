/*
 * An HTTP response exception that carries the parent's status code and message. It also carries an
 * optional ServerError taken from the server's reply. getServerErrorType falls back to UNKNOWN
 * when no ServerError was attached.
 */
package com.rentatix.rentatix.exceptions;

import com.rentatix.rentatix.data.RentatixServerErrorType;
import com.rentatix.rentatix.data.ServerError;

import org.apache.http.client.HttpResponseException;

public class RentatixHttpResponseException extends HttpResponseException {

    private static final long serialVersionUID = 1654265996045198951L;
    /**
     * Null when the exception is built with the two-argument constructor.
     */
    private final ServerError extraServerError;

    public RentatixHttpResponseException(int statusCode, String message, ServerError extraServerError) {
        super(statusCode, message);
        this.extraServerError = extraServerError;
    }

    public RentatixHttpResponseException(int statusCode, String message) {
        super(statusCode, message);
        this.extraServerError = null;
    }

    public final ServerError getExtraServerError() {
        return extraServerError;
    }

    /**
     * Lets callers switch on an error type without a null check of their own.
     */
    public final RentatixServerErrorType getServerErrorType() {
        return extraServerError == null
                ? RentatixServerErrorType.UNKNOWN
                : extraServerError.getErrorType();
    }

}
