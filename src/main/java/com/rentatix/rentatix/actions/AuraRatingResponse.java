package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Server response field mapping object
 */
public class AuraRatingResponse extends InterfaceBase
{
    /**
     * Actual server response values
     */
    @JsonProperty("score")
    public int score;

    /**
     * The liked value is read from the "liked" field of the server response.
     */
    @JsonProperty("liked")
    public boolean liked;
}
