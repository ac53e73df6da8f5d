/*
 * Holds a URL and a world id on top of the uid passed to AugmentationAction. Both values are set
 * only at construction and are read through final getters.
 */
package com.rentatix.rentatix.CTA;

import com.rentatix.rentatix.augmentationevents.AugmentationAction;

public class ActionLoadInfoPaneUrl extends AugmentationAction {

    public final String getUrl() {
        return this.url;
    }

    public final String getWorldId() {
        return this.worldId;
    }

    /**
     * The uid-only form leaves url and worldId null, so both getters return null.
     */
    public ActionLoadInfoPaneUrl(String uid) {
        super(uid);
    }

    public ActionLoadInfoPaneUrl(String uid, String url, String worldId) {
        super(uid);
        this.url = url;
        this.worldId = worldId;
    }

    private String url;
    private String worldId;
}
