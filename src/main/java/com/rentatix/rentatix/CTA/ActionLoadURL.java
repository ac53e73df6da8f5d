/*
 * Holds a URL and a world id on top of the uuid given to AugmentationAction. The values are fixed
 * at construction and exposed through final getters.
 */
package com.rentatix.rentatix.CTA;

import com.rentatix.rentatix.augmentationevents.AugmentationAction;

public class ActionLoadURL extends AugmentationAction {

    public final String getUrl() {
        return this.url;
    }

    public final String getWorldId() {
        return this.worldId;
    }

    /**
     * The uuid-only form leaves url and worldId null, so both getters return null.
     */
    public ActionLoadURL(String uuid) {
        super(uuid);
    }

    public ActionLoadURL(String uuid, String url, String worldId) {
        super(uuid);
        this.url = url;
        this.worldId = worldId;
    }

    private String url;
    private String worldId;
}
