package com.rentatix.rentatix.sensors;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.NotifierWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper class for sharing sensor data across multiple listeners that may be present.
 * 
 * Uses an Handler to safely deliver notifications in live-updated listener lists.
 */
public final class ListenerHub<Target>
{
    /**
     * Guarded by lock for add, remove and dispatch; size() reads it without the lock.
     */
    private final List<Target> items = new ArrayList<Target>();
    private final Object lock = new Object();

    /**
     * Handler used to send notifications to the listeners.
     */
    private final Handler handler;

    public ListenerHub(final Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Append a new listener to the list of listeners.
     * 
     * @param item
     *            The listener to be added; can be null, leading to silent return behavior.
     */
    public final void addListener(Target item)
    {
        synchronized (lock)
        {
            if (item != null)
            {
                this.items.add(item);
            }
        }
    }

    /**
     * Removes the specified listener from the list of listeners.
     * 
     * @param item
     *            The listener to be removed
     * 
     * @return A boolean flag that indicates whether there was (true) or no (false)
     *         listener to remove
     */

    public final boolean removeListener(Target item)
    {
        synchronized (lock)
        {
            // Removes only the first equal entry, so a listener added twice stays registered once.
            return (item != null) && this.items.remove(item);
        }
    }

    /**
     * Cause a notifier to be dispatched on all listeners.
     */
    public final void dispatch(NotifierWorker<Target> notifier)
    {
        synchronized (this.lock)
        {
            // Each listener gets its own task, so one that throws does not stop delivery to the
            // others queued before it. Delivery happens later on the handler's thread, not under
            // the lock.
            for (Target listener : this.items)
            {
                // Post an individual task for every listener.
                this.handler.post(new DispatchTask(notifier, listener));
            }
        }
    }

    /**
     * Returns the number of registered listeners.
     */
    public final int size()
    {
        // Unsynchronized read, so the value can be stale if another thread is adding or removing
        // listeners.
        return this.items.size();
    }
}
