package com.rentatix.rentatix.CTA;

import com.rentatix.rentatix.augmentationevents.AugmentationAction;

public class ActionLoadInfoPaneUrl extends AugmentationAction {

    /**
     * Neither url nor worldId is ever assigned in this class, so both getters return null unless
     * something outside sets them.
     */
    public final String getUrl() {
        return this.url;
    }

    public final String getWorldId() {
        return this.worldId;
    }

    public ActionLoadInfoPaneUrl(String uid) {
        super(uid);
    }

    private String url;
    private String worldId;
}
