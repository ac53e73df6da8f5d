package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.rentatix.rentatix.application.SystemClockUtil;
import com.rentatix.rentatix.interfaces.OrientationCentralListener;

/**
 * This class detects the current orientation of the phone and can be used to determine the surface
 * rotation in multiples of 90 degrees, i.e. 0, 90, 180, 270 degrees.
 * 
 * The orientation monitor delivers its status through the given Android handler.
 */
public final class OrientationMonitor extends OrientationEventListener implements
                                      OrientationCentralListener
{
    // Our listeners
    private final ListenerHub<OrientationCentralListener> listeners;
    /**
     * 0 until the first callback, so rotation reads as 0 before any event arrives.
     */
    private int orientation = 0;
    private double timestamp = 0.0;

    /**
     * Default constructor that gets an handler instance.
     */
    public OrientationMonitor(final Context context, final Handler handler)
    {
        super(context);
        this.listeners = new ListenerHub<OrientationCentralListener>(handler);
    }

    /**
     * Forwards the device orientation in degrees to the listeners.
     */
    @Override
    public final void onOrientationChanged(final int orientation)
    {
        // The monitor is its own listener, so the value comes back through the handler before it
        // is stored.
        this.listeners.dispatch(new OrientationChangedNotifier(this, orientation));
    }

    /**
     * Called automatically by a notifier when an orientation change is detected.
     * 
     * @param orientation
     *            The device's current physical position, in degrees.
     */
    @Override
    public final void onOrientationUpdated(final int orientation)
    {
        // Written on the handler's thread; this field is plain, with no volatile or lock.
        this.orientation = orientation;
        this.timestamp = SystemClockUtil.uptimeSeconds();
    }

    /**
     * Gets the surface rotation of the phone.
     */
    public final int getSurfaceRotation()
    {
        int result = 0;

        // OrientationEventListener reports ORIENTATION_UNKNOWN (-1) when the device lies flat;
        // that is returned as -1.
        if (this.orientation < 0)
        {
            result = -1;
        }
        else if ((this.orientation < 45) || ((this.orientation >= 315)))
        {
            result = 0;
        }
        else if ((this.orientation >= 45) && (this.orientation < 135))
        {
            result = 90;
        }
        else if ((this.orientation >= 135) && (this.orientation < 225))
        {
            result = 180;
        }
        else if ((this.orientation >= 225) && (this.orientation < 315))
        {
            result = 270;
        }

        return result;
    }

    /**
     * Registers the listener.
     */
    public final void registerListener()
    {
        // this is never null, so the listener is always added. Calling this twice adds it twice,
        // and size() then skips the enable step.
        if (this != null)
        {
            this.listeners.addListener(this);
        }

        // The sensor is enabled only on the first registration.
        if (this.listeners.size() == 1)
        {
            super.enable();
        }
    }

    /**
     * Unregisters the listener.
     */
    public final void unregisterListener()
    {
        if (this != null)
        {
            this.listeners.removeListener(this);
        }

        // Disabled only when no listeners remain.
        if (this.listeners.size() == 0)
        {
            super.disable();
        }
    }
}
