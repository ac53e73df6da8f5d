/*
 * Jackson-bound list response whose results rows each wrap one Channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

class ChannelResultList extends InterfaceBase {
    public List<ChannelResultItem> results;

    private ChannelResultList() {
    }
}
