package com.rentatix.rentatix.CTA;

import com.rentatix.rentatix.augmentationevents.AugmentationAction;

public class ActionLoadURL extends AugmentationAction {

    /**
     * Nothing in this class assigns url or worldId, so both getters stay null unless set from
     * outside.
     */
    public final String getUrl() {
        return this.url;
    }

    public final String getWorldId() {
        return this.worldId;
    }

    public ActionLoadURL(String uuid) {
        super(uuid);
    }

    private String url;
    private String worldId;
}
