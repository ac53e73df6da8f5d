package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.interfaces.DownloadObserverCallback.ObservableAuraType;

/**
 * An aura whose arrival is awaited: the name shown to the user, the aura (or channel) id, and
 * whether it is the user's own aura or one shared with the user.
 */
public final class AuraDownload {
    private final String name;
    private final String id;
    private final ObservableAuraType type;

    /**
     * All three are stored as given, with no null checks, and never change.
     */
    public AuraDownload(final String name, final String id, final ObservableAuraType type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public final String getName() {
        return name;
    }

    public final ObservableAuraType getType() {
        return type;
    }
}
