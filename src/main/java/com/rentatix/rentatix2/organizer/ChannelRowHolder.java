package com.rentatix.rentatix2.organizer;

import android.widget.ImageView;

import com.rentatix.rentatix2.views.GothamTextView;

/**
 * A view wrapper for a channel row
 *
 */

final class ChannelRowHolder
{
    /**
     * View for displaying the channel's name.
     */
    GothamTextView nameView;

    /**
     * View for displaying the channel's icon.
     */
    ImageView iconView;

    /**
     * View for displaying the aura count.
     */
    GothamTextView auraCountView;

    /**
     * View for displaying the creator.
     */
    GothamTextView creatorView;

    /**
     * The enclosing adapter.
     */
    final ChannelListAdapter adapter;

    /**
     * Creates a new {@code ChannelRowHolder} for use in the context of a given
     * {@code ChannelListAdapter}.
     *
     * @param adapter The {@code ChannelListAdapter} providing the nesting context for
     *                the {@code ChannelRowHolder}.
     */
    ChannelRowHolder(ChannelListAdapter adapter) {
        // Keeps the adapter that created this holder.
        this.adapter = adapter;
    }
}
