package com.rentatix.rentatix.trackingar;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.NewFrameListener;
import com.rentatix.rentatix.sensors.ListenerHub;

/**
 * FrameDispatcher hands camera frames to the frame listeners.
 */
public final class FrameDispatcher {

    /**
     * Nothing in this class sets the listener, so hasListener is false until it is set.
     */
    private NewFrameListener listener = null;

    public FrameDispatcher(final Handler listenerUIThread) {
        listenerQueue = new ListenerHub<NewFrameListener>(listenerUIThread);
    }

    private final ListenerHub<NewFrameListener> listenerQueue;

    int frameIntervalMs;
    long lastNotifyTime = 0;

    public final boolean hasListener(){
        return listener != null;
    } 

    /**
     * Queues the given frame for delivery to the listeners.
     */
    public final void dispatchFrame(byte[] data){
        // Each frame is queued through the listener hub, which is tied to the handler given in the
        // constructor.
        listenerQueue.dispatch(new FrameNotifier(this, data));
    }

}
