/*
 * Group whose start starts each handler in list order. Construction starts them at once, since the
 * base constructor calls start.
 */
package com.rentatix.rentatix.games;

import java.util.List;

public final class SecondaryGameHandlerGroup extends GameHandlerGroup {

    public SecondaryGameHandlerGroup(List<GameHandler> list) {
        super(list);
    }

    @Override
    public final void start() {
        for (GameHandler g : handlers) {
            g.start();
        }
    }

    /**
     * Pauses every handler, then restarts the group if requested.
     */
    @Override
    public final void restartIfRequested(boolean shouldRestart) {
        // Handlers are paused whatever the flag says; only a true flag starts them again through
        // the base method.
        for (GameHandler g : handlers) {
            g.pause();
        }
        super.restartIfRequested(shouldRestart);
    }
}
