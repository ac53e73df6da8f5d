package com.rentatix.rentatix.ui;

import java.io.IOException;

final class GlTextureLoadRunnable implements Runnable
{
    final GLContainer container;

    GlTextureLoadRunnable(GLContainer container)
    {
        this.container = container;
    }

    @Override
    public final void run()
    {
        try
        {
            // result holds the screenshot path; a directory that cannot be written counts as a
            // failure, so requestScreenshot stops waiting.
            container.result = container.renderer.takeScreenshot();
            if (container.result == null)
                GLContainer.markScreenshotFailed(container);
        }
        catch (IOException e)
        {
            GLContainer.tag.error("failure to load texture", e);
            GLContainer.markScreenshotFailed(container);
        }
        catch (OutOfMemoryError e)
        {
            GLContainer.tag.error("failure to load texture", e);
            GLContainer.markScreenshotFailed(container);
        }
    }
}
