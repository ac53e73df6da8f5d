package com.rentatix.rentatix.games;

import java.util.List;

/**
 * A group of game handlers that are started and stopped together.
 */
public abstract class GameHandlerGroup {
    /**
     * Holds the caller's list itself, so later changes to that list change which handlers are
     * driven.
     */
    List<GameHandler> handlers;

    /**
     * Stores the handlers and starts the group.
     * @param list list of `GameHandler`'s
     */
    public GameHandlerGroup(List<GameHandler> list) {
        // Must be assigned before start(), because start() iterates handlers.
        handlers = list;
        // Runs the subclass start() before the subclass constructor body, so it may only use
        // handlers.
        start();
    }

    /**
     * Starts the group.
     */
    public abstract void start();

    /**
     * Stops every handler in the group.
     */
    public final void stop() {
        for (GameHandler g : handlers) {
            g.stop();
        }
    }

    /**
     * Starts the group again if requested.
     * @param shouldRestart whether the group should be started again
     */
    public void restartIfRequested(boolean shouldRestart) {
        if (shouldRestart) {
            start();
        }
    }
}
