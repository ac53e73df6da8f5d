/*
 * Callback that a SlidingDrawer is given through setCloseListener.
 */
package com.rentatix.rentatix2.views.popup;

public interface DrawerClosedListener {
    void onDrawerClosed();
}
