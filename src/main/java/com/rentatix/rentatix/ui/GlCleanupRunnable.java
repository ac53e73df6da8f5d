/*
 * Runnable that asks the shared tracker from DataManager to release its OpenGL resources, so it
 * must be run where the tracker's GL context is current.
 */
package com.rentatix.rentatix.ui;

import com.rentatix.rentatix.application.DataManager;

final class GlCleanupRunnable implements Runnable
{

    final GLContainer container;

    GlCleanupRunnable(GLContainer container)
    {
        this.container = container;
    }

    @Override
    public final void run()
    {
        DataManager.getInstance().getTracker().cleanupGL();
    }
}
