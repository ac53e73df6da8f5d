/*
 * Keeps only Channel items; SearchStore registers it under KEY_VIEW_CHANNELS to build the list of
 * matching channels.
 */
package com.rentatix.rentatix2.grid;

import com.rentatix.rentatix.Channel;

final class ChannelKeyFilter implements KeyFilter<Object> {
    /** The SearchStore that uses this filter. */
    final SearchStore controller;
    
    ChannelKeyFilter(SearchStore controller) {
        this.controller = controller;
    }

    @Override
    public final boolean accept(Object item) {
        return item instanceof Channel;
    }
}
