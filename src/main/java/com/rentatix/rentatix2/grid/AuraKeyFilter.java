/*
 * Keeps only Aura items; SearchStore registers it under KEY_VIEW_AURAS to build the list of
 * matching auras.
 */
package com.rentatix.rentatix2.grid;

import com.rentatix.rentatix.Aura;

final class AuraKeyFilter implements KeyFilter<Object> {
    /** The SearchStore that uses this filter. */
    final SearchStore controller;
    
    AuraKeyFilter(SearchStore controller) {
        this.controller = controller;
    }

    @Override
    public final boolean accept(Object item) {
        return item instanceof Aura;
    }
}
