package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

/* one page of auras returned by the server */
class AuraPageResponse extends InterfaceBase {
    /**
     * May be null when the server sends no results.
     */
    public List<Aura> results;

    private AuraPageResponse() {}
}
