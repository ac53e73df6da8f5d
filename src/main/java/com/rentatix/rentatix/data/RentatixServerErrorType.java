/*
 * Names four server error categories. The order of the constants fixes each one's ordinal value.
 */
package com.rentatix.rentatix.data;

public enum RentatixServerErrorType {
    CONFLICT,
    UNAUTHORISED_REQUEST,
    PASSWORD_POLICY,
    UNKNOWN
}
