package com.rentatix.rentatix.games;

/**
 * Controls a single game.
 */
public interface GameHandler {

    /**
     * Starts the game.
     */
    void start();

    /**
     * Stops the game.
     */
    void stop();

    /**
     * Pauses the game.
     */
    void pause();

}
