/*
 * Reply body of the owner lookup; the JSON name property maps into name.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

class OwnerResponse extends InterfaceBase {
    @JsonProperty("name")
    public String name;

    private OwnerResponse() {}
}
