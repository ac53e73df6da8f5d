/*
 * Carries an error code and description that Jackson parses from the JSON keys error and
 * error_description. getErrorType maps the codes conflict, unauthorised_request and
 * password_policy to their types, and any other value, null included, to UNKNOWN.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class ServerError extends InterfaceBase {
    private final String error;

    private final String errorDescription;
    
    @JsonCreator
    public ServerError(
            @JsonProperty("error") String error,
            @JsonProperty("error_description") String errorDescription) {
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public final String getErrorDescription() {
        return errorDescription;
    }

    public final RentatixServerErrorType getErrorType() {
        if("conflict".equals(error)) {
            return RentatixServerErrorType.CONFLICT;
        } else if("unauthorised_request".equals(error)) {
            return RentatixServerErrorType.UNAUTHORISED_REQUEST;
        } else if("password_policy".equals(error)) {
            return RentatixServerErrorType.PASSWORD_POLICY;
        } else {
            return RentatixServerErrorType.UNKNOWN;
        }
    }

}
