/*
 * Only clears the activity's dialog reference when run; unlike LoginLaunchRunnable, it starts no
 * activity.
 */
package com.rentatix.rentatix2.addaura;

final class PostLoginRunnable implements Runnable
{
    final AddNameAndSelectChannelActivity activity;

    PostLoginRunnable(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void run() {
        activity.dialog = null;
    }
}
