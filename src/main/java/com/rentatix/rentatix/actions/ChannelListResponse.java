/*
 * Body of a channel listing reply, filled by the JSON mapper given to MappedRequest; results holds
 * the listed entries.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

class ChannelListResponse extends InterfaceBase {
    public List<BasicCouchObject> results;

    private ChannelListResponse() {}
}
