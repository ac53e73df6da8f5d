/*
 * One listing row whose "doc" member Jackson maps into AugmentationData, later wrapped in an
 * Overlay.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.AugmentationData;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

final class OverlayResultItem extends InterfaceBase {
    @JsonProperty("doc")
    public AugmentationData result;

    private OverlayResultItem() {
    }
}
