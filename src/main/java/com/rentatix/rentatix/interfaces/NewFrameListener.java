/*
 * Single no-argument callback fired when a new frame arrives.
 */
package com.rentatix.rentatix.interfaces;

public interface NewFrameListener {

    void onNewFrame();

}
