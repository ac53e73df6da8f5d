/*
 * Posted by ContinuousFocusCallback after each focus run. When the camera and activity are
 * present, it may cancel autofocus and then clears focusPending, so triggerAutoFocus can start
 * another run.
 */
package com.rentatix.rentatix.trackingar;

final class FocusResetTask implements Runnable
{
    final CameraPreview2 controller;

    FocusResetTask(CameraPreview2 controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        if (CameraPreview2.mCamera != null && controller.activity != null)
        {
            //Stop auto focusing unless a world has been found.
            if (!controller.activity.isWorldFound()) {
                CameraPreview2.mCamera.cancelAutoFocus();
            }
            controller.focusPending = false;
        }
    }
}
