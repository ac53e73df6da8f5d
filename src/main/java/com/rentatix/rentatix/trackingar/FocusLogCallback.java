/*
 * Autofocus callback for cameras without continuous focus. It only logs a failed attempt and
 * schedules no retry, so the next run starts only when triggerAutoFocus is called again.
 */
package com.rentatix.rentatix.trackingar;

import android.hardware.Camera;
import android.util.Log;

final class FocusLogCallback implements Camera.AutoFocusCallback
{
    final CameraPreview2 controller;

    FocusLogCallback(CameraPreview2 controller)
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
    }
}
