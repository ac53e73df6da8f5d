/*
 * Schedules the next continuous focus run: when an autofocus attempt ends, it posts the preview's
 * shared reset task, five seconds later on success or right away on failure.
 */
package com.rentatix.rentatix.trackingar;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

final class ContinuousFocusCallback implements Camera.AutoFocusCallback
{
    final CameraPreview2 controller;

    ContinuousFocusCallback(CameraPreview2 controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera)
    {
        if (!success)
        {
            Log.i("Rentatix", "Camera did not autofocus sucessfully");
        }
        // The handler is made on first use and bound to the looper of the thread that delivers
        // this callback.
        if (controller.handler == null)
        {
            controller.handler = new Handler();
        }
        controller.handler.postDelayed(controller.focusResetTask, success ? 5000 : 0);
    }
}
