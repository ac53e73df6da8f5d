/*
 * Sends a new-frame notice to one NewFrameListener. It is throttled by the dispatcher's shared
 * lastNotifyTime and frameIntervalMs, so listeners are told at most once per interval; the frame
 * bytes themselves are not passed on.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.NewFrameListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class FrameNotifier implements NotifierWorker
{
    final FrameDispatcher owner;
    final byte[] frame;

    FrameNotifier(FrameDispatcher dispatcher, byte[] data)
    {
        owner = dispatcher;
        frame = data;
    }

    @Override
    public final void deliver(Object listen)
    {
        NewFrameListener listener = (NewFrameListener) listen;
        long currTime = System.currentTimeMillis();
        // Notify at most once per frame interval
        if ((currTime - owner.lastNotifyTime) > owner.frameIntervalMs)
        {
            DataManager.getInstance().getTracker().getFrameWidth();
            DataManager.getInstance().getTracker().getFrameHeight();

            listener.onNewFrame();
            owner.lastNotifyTime = currTime;
        }
    }
}
