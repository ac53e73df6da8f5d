/*
 * Callback that receives a new position value whenever it changes.
 */
package com.rentatix.rentatix2.views;

public interface PositionListener {

    void onPositionChanged(int position);
}
