/*
 * Gives each server kind a lowercase label in the public, mutable name field. NONE's label is
 * empty.
 */
package com.rentatix.rentatix.data;

public enum ServerType {
    OAUTH("oauth"),
    API("api"),
    PHONE("phone"),
    MATCH("match"),
    NONE("");
    
    public String name;

    private ServerType(String displayName) {
        this.name = displayName;
    }
}
