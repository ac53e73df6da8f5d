/*
 * Jackson-bound page of owned overlays; each row wraps one overlay's data.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

class OverlayListResponse extends InterfaceBase {
    public List<OverlayResultItem> results;

    private OverlayListResponse() {
    }
}
