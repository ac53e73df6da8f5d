/*
 * GLSurfaceView renderer that hands the per-frame GPU work to the shared tracker and can write a
 * rotated JPEG screenshot of the surface. onSurfaceCreated allocates texture names, and
 * onSurfaceChanged sets up the tracker's camera and records the surface size. onDrawFrame and
 * takeScreenshot both use that size for the viewport. The three renderer callbacks synchronize on
 * one static lock, so frames from different renderer instances never run tracker work at the same
 * time.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class handles the rendering of the 3D scene.
 */
public final class SceneRenderer implements GLSurfaceView.Renderer
{
    private static final Logger log = new Logger("render");

    private final TrackerInterface tracker;
    /**
     * Static, so the lock is shared by every renderer instance and not held per surface.
     */
    private static final Object lock = new Object();

    @SuppressWarnings("unused")
    private int currentTexture;
    private int[] textureIds;

    /**
     * Tracking mode that is passed to the tracker on each frame.
     */
    private final int index;

    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    public SceneRenderer(int index)
    {
        this.index = index;
        this.tracker = DataManager.getInstance().getTracker();
    }

    @Override
    public final void onDrawFrame(GL10 gl)
    {
        // Also guards surfaceWidth and surfaceHeight against a concurrent onSurfaceChanged.
        synchronized(lock)
        {
            tracker.doScheduledGpuWork();
            // bind the default framebuffer and set the clear values
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            GLES20.glClearColor( 0, 0, 0, 0 );
            GLES20.glClearDepthf( 1.0f );

            // draw the scene
            tracker.setTrackingMode(index);

            // Blocks until the GPU has finished this frame's commands before the lock is released.
            GLES20.glFinish();
        }
    }

    /**
     * Clears the default framebuffer, resets the tracker and writes a thumbnail to
     * tmp/screenshot.jpg under external storage. It returns that file's path, or null if the
     * directory cannot be written; GlTextureLoadRunnable treats null as a failed screenshot. The
     * GLES calls need a current GL context on the calling thread.
     */
    public final String takeScreenshot() throws IOException
    {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT |
                GLES20.GL_DEPTH_BUFFER_BIT);
        tracker.reset();

        int imageRotation = DataManager.getInstance().getEventDispatcher().getSurfaceRotation();

        WindowManager wm = (WindowManager) DataManager.getInstance().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        int rotationOfDisplay = display.getRotation();

        // A surface rotation of -1 means no rotation. Otherwise the display's quarter-turn index
        // is added in degrees: for example, 90 with display rotation 1 gives 180.
        if (imageRotation == -1)
        {
            imageRotation = 0;
        }
        else
        {
            imageRotation += (rotationOfDisplay * 90);
        }

        Bitmap capturedScreen = tracker.createThumbnail(surfaceWidth, surfaceHeight, imageRotation);

        // Write the screenshot as JPEG to the sd card
        String filePath = null;
        File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");

        if (!sdCard.exists())
        {
            // mkdir's result is not checked; the canWrite test below decides whether a file is
            // written.
            sdCard.mkdir();
        }

        if (sdCard.canWrite())
        {
            File screenshot = new File(sdCard, "screenshot.jpg");

            FileOutputStream out = new FileOutputStream(screenshot);
            // Quality 100 is the highest JPEG quality; the stream is closed only after the image
            // has been written.
            capturedScreen.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            filePath = screenshot.getAbsolutePath();
        }
        return filePath;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height)
    {
        synchronized(lock)
        {
            log.d("onSurfaceChanged with width " + width + " and height " + height);
            // In debug mode the width and height are passed swapped and the flag is false;
            // otherwise they are passed as given with true.
            if (RentatixConfig.debugMode)
            {
                tracker.setupGlCamera(height,width,false);
            }
            else
            {
                tracker.setupGlCamera(width,height,true);
            }
            // Stored for the glViewport calls in onDrawFrame and takeScreenshot.
            surfaceWidth = width;
            surfaceHeight = height;
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        synchronized(lock)
        {
            // Set up a list of texture num IDs
            log.d("onSurfaceCreated");
            // Two texture names are generated each time the surface is created, because a new GL
            // context has none of the old names.
            textureIds = new int[2];
            GLES20.glGenTextures(2, textureIds, 0);
            currentTexture = 0;
            log.d("videoTextureIds " + textureIds[0] + " " + textureIds[1]);
        }
    }
}
