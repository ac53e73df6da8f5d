/*
 * Runnable that clears the current framebuffer's color and depth buffers to transparent black and
 * the farthest depth.
 */
package com.rentatix.rentatix.ui;

import android.opengl.GLES20;

final class GlClearRunnable implements Runnable
{
    final GLContainer container;

    GlClearRunnable(GLContainer container)
    {
        this.container = container;
    }

    @Override
    public final void run()
    {

        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClearDepthf(1.0F);
        // Both buffers are cleared in one call, so color and depth are reset together before the
        // next frame is drawn.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT |
                       GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
