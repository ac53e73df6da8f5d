/*
 * One listing row whose "doc" member Jackson maps straight into a Channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

final class ChannelResultItem extends InterfaceBase {
    @JsonProperty("doc")
    public Channel channel;

    private ChannelResultItem() {
    }

}
