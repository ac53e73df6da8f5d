package com.rentatix.rentatix2.organizer;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 *
 * A {@code Runnable} used to adjust the aspect ratio of a view after it has been laid out.
 *
 */

final class AspectRatioRunnable
    implements Runnable
{

    final ChannelInfoActivity activity;
    final ImageView view;
    final ViewGroup.LayoutParams params;

    AspectRatioRunnable( ChannelInfoActivity activity, ImageView view, ViewGroup.LayoutParams params )
    {
        this.activity = activity;
        this.view = view;
        this.params = params;
    }

    @Override
    public final void run()
    {
        // Only acts when the laid-out view is about 3:2; for a width of 600 the height is set to
        // 400.
        if( Math.abs( (float)view.getWidth() / (float)view.getHeight() - 1.5F ) < 0.001D )
        {
            params.height = (view.getWidth() * 2) / 3;
            view.setLayoutParams( params );
            view.invalidate();
            // The height has changed, so the activity lays out again to resize dependent views
            // such as the header spacer.
            activity.postLayout();
        }
    }
}
