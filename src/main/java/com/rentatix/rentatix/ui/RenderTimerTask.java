/*
 * TimerTask that asks the GLContainer to render once each time its timer fires, so a
 * java.util.Timer can set the frame rate.
 */
package com.rentatix.rentatix.ui;

import java.util.TimerTask;

final class RenderTimerTask extends TimerTask
{
    final GLContainer container;

    private RenderTimerTask(GLContainer container)
    {
        this.container = container;
    }

    /**
     * Package-visible entry point that delegates to the private constructor.
     */
    RenderTimerTask(GLContainer container, byte unused)
    {
        this(container);
    }

    @Override
    public final void run()
    {
        container.requestRender();
    }
}
