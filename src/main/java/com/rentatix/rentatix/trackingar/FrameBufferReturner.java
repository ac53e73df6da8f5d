/*
 * Handed to the tracker with each preview frame. Running it gives the frame's byte buffer back to
 * the shared camera, so buffered preview can deliver another frame.
 */
package com.rentatix.rentatix.trackingar;

final class FrameBufferReturner implements Runnable
{
    final CameraPreview2 controller;
    final byte[] buffer;

    FrameBufferReturner(CameraPreview2 con, byte[] buf)
    {
        controller = con;
        buffer = buf;
    }

    @Override
    public final void run()
    {
        if (CameraPreview2.mCamera != null)
        {
            CameraPreview2.mCamera.addCallbackBuffer(buffer);
        }
    }
}
