/*
 * Message handler for a SlidingDrawer: a message with what code 1000 runs the drawer's doAnimation
 * step, and any other message is ignored.
 */
package com.rentatix.rentatix2.views.popup;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler {
    final SlidingDrawer drawer;

    private DrawerHandler(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    DrawerHandler(SlidingDrawer drawer, byte unused) {
        this(drawer);
    }

    public final void handleMessage(Message m){
        switch (m.what){
            case 1000: drawer.doAnimation(); break;
            default: break;
        }
    }
}
