/*
 * Loads a square scaled icon for either an aura or a channel in the background and hands the
 * bitmap to a result view. doInBackground asks the aura when one is set and otherwise the channel.
 * onPostExecute then runs on the UI thread and calls setIcon.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;

final class ThumbnailLoadTask extends AsyncTask {
    private final Pair<Integer, Integer> size;
    private final Context context;
    private final Aura aura;
    private final Channel channel;
    private final FindResultView view;

    @Override
    protected final Object doInBackground(Object[] params) {
        Bitmap icon;
        // Each public constructor sets exactly one of aura and channel, so the other source is
        // null.
        if (aura != null) {
            icon = aura.getScaledIcon(size.first, size.second);
        } else {
            icon = channel.getScaledIcon(size.first, size.second);
        }

        return icon;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is the bitmap returned by doInBackground, possibly null.
        Bitmap icon = (Bitmap) result;
        this.view.setIcon(icon);
    }

    private ThumbnailLoadTask(Pair<Integer, Integer> size, Context context, Aura aura, Channel channel, FindResultView view) {
        this.size = size;
        this.context = context;
        this.aura = aura;
        this.channel = channel;
        this.view = view;
    }

    /**
     * Width and height both take the single size value.
     */
    public ThumbnailLoadTask(Channel channel, int size, Context context, FindResultView view) {
        this(new Pair<>(size, size), context, null, channel, view);
    }

    public ThumbnailLoadTask(Aura aura, int size, Context context, FindResultView view) {
        this(new Pair<>(size, size), context, aura, null, view);
    }
}
