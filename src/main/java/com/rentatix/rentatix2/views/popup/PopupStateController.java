/*
 * Keeps a popup's state (closed, peek or open) in step with a SlidingDrawer and the WebviewPopup
 * shown in it. The constructor registers this object as the drawer's open and close listener.
 * Drawer events and calls to open, close and handleBack all go through setState, which drives the
 * drawer and then records the new state. Subclasses supply onOpened and onClosed, which run after
 * each drawer open or close event.
 */
package com.rentatix.rentatix2.views.popup;

import android.view.View;

public abstract class PopupStateController implements DrawerClosedListener, DrawerOpenedListener {
    final SlidingDrawer drawer;
    /**
     * Starts closed, so the first open or peek unlocks the drawer first.
     */
    int state = PopupMarker.STATE_CLOSED;
    final WebviewPopup popup;
    protected String auraId;

    public PopupStateController(SlidingDrawer drawer, WebviewPopup popup){
        this.drawer = drawer;
        this.popup = popup;
        drawer.setOpenListener(this);
        drawer.setCloseListener(this);
    }

    /**
     * The drawer is made visible and the page is loaded before the state switch; if the popup is
     * already open, setState does nothing, and only the page and auraId change.
     */
    public final void open(String url, String auraId, String linkId) {
        drawer.setVisibility(View.VISIBLE);
        popup.load(url, auraId, linkId);
        this.auraId = auraId;
        setState(PopupMarker.STATE_OPEN);
    }

    public final void setState(int state) {
        // A request for the current state does nothing. this.state is only updated after the
        // drawer calls, so a listener fired during them still sees the old state.
        if (state != this.state) {
            switch (state) {
                case PopupMarker.STATE_CLOSED:
                    auraId = null;
                    // Loading a blank page replaces the old content and also sets the popup's
                    // auraId and linkId to null.
                    popup.load("about:blank", null, null);
                    // Only an open drawer needs an explicit close; from peek the handle is just
                    // hidden.
                    if (this.state == PopupMarker.STATE_OPEN) {
                        drawer.close();
                    }
                    drawer.hideHandle(true);
                    break;
                case PopupMarker.STATE_OPEN:
                    if (this.state == PopupMarker.STATE_CLOSED) {
                        drawer.unlock();
                    }
                    if (this.state != PopupMarker.STATE_OPEN) {
                        drawer.open(true);
                    }
                    break;
                // Peek keeps the handle in use. The drawer is unlocked when coming from closed and
                // closed when coming from open.
                case PopupMarker.STATE_PEEK:
                    if (this.state == PopupMarker.STATE_CLOSED) {
                        drawer.unlock();
                    }
                    if (this.state == PopupMarker.STATE_OPEN) {
                        drawer.close();
                    }
                default:
                    break;
            }
            this.state = state;
        }
    }

    public final String getAuraId() {
        return auraId;
    }

    public final void close() {
        setState(PopupMarker.STATE_CLOSED);

    }

    /**
     *
     * @return true if the back press was handled
     */
    public final boolean handleBack() {
        boolean rc;
        // Back is consumed whenever the drawer is open: the web view goes back a page if goBack
        // allows it, otherwise the popup drops to peek.
        if(drawer.isOpened()){
            if(!popup.goBack()){
                setState(PopupMarker.STATE_PEEK);
            }
            rc = true;
        }else{
            rc = false;
        }
        return rc;
    }

    @Override
    public final void onDrawerOpened() {
        setState(PopupMarker.STATE_OPEN);
        onOpened();
    }

    @Override
    public final void onDrawerClosed() {
        // Only a close while in the open state moves to peek; onClosed runs after every close
        // event, whatever the state.
        if(state == PopupMarker.STATE_OPEN){
            setState(PopupMarker.STATE_PEEK);
        }
        onClosed();
    }

    protected abstract void onOpened();

    protected abstract void onClosed();
}
