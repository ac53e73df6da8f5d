/*
 * Reply body of the share link request; the JSON shareLink property maps into shareLink.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

class ShareLinkResponse extends InterfaceBase {
    @JsonProperty("shareLink")
    public String shareLink;

    private ShareLinkResponse() {}
}
