package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChannelRating extends InterfaceBase {

    /**
     * Was the channel liked.
     */
    @JsonProperty("liked")
    public boolean liked;

    /**
     * The score of the channel.
     */
    @JsonProperty("score")
    public int score;

}
