/*
 * Ends the activity with result code 2000 and no data intent, so the caller's onActivityResult
 * sees that code instead of RESULT_OK.
 */
package com.rentatix.rentatix2.addaura;

final class CreateOverlayFinishRunnable implements Runnable
{
    final CreateOverlayActivity activity;
    
    CreateOverlayFinishRunnable(final CreateOverlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.setResult(2000);
        activity.finish();
    }
}
