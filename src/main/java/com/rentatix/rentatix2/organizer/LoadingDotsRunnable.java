package com.rentatix.rentatix2.organizer;

/**
 *
 * This {@code Runnable} can be posted to a handler and re-posted with a delay
 * to implement dot animation while the channel info screen is loading.
 *
 */

final class LoadingDotsRunnable implements Runnable
{
    final ChannelInfoActivity activity;

    LoadingDotsRunnable( ChannelInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if( activity.dotsAnimating )
        {
            // dotCount % 4 cycles zero to three dots: a char array of n zero chars becomes n
            // copies of ". ", so count 6 gives ". . ".
            activity.loadingDotsView.setText( (new String( new char[activity.dotCount % 4] )).replace( "\0", ". " ) );
            activity.dotCount++;
            // Reposts itself every 800 ms; clearing dotsAnimating stops the loop at the next tick.
            activity.handler.postDelayed( activity.loadingDotsRunnable, 800L );
        }
    }
}
