/*
 * Runnable that passes a touch position to the tracker to select an augmentation and then unlocks
 * the touch listener's input. Input therefore stays locked until the selection call has returned.
 */
package com.rentatix.rentatix.ui;

import com.rentatix.rentatix.interfaces.TrackerInterface;

final class SelectAugmentationTask implements Runnable
{
    final MainOnTouchListener listener;
    final TrackerInterface tracker;
    final float touchX;
    final float touchY;

    SelectAugmentationTask(MainOnTouchListener listener, TrackerInterface tracker, float touchX, float touchY)
    {
        this.listener = listener;
        this.tracker = tracker;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public final void run()
    {
        tracker.selectAugmentation(touchX, touchY);
        // Runs after selectAugmentation, so the listener cannot start another selection while this
        // one is running.
        MainOnTouchListener.unlockInput(listener);
    }
}
