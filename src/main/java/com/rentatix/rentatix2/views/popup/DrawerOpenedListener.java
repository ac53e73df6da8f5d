/*
 * Callback that a SlidingDrawer is given through setOpenListener.
 */
package com.rentatix.rentatix2.views.popup;

public interface DrawerOpenedListener {
    void onDrawerOpened();
}
