/*
 * Stores the generated id of a channel radio button in the move-aura activity's selectedChannelKey
 * when that button is checked. Unchecking is ignored.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * Listener for managing radio buttons in the channel radio list.
 */
final class ChannelRadioListener implements CompoundButton.OnCheckedChangeListener {

    ChannelRadioListener(ChannelListLoadedCallback owner, int channelKey) {
        super();

        this.owner = owner;
        this.channelKey = channelKey;
    }

    /* Fields. */
    final ChannelListLoadedCallback owner;

    /**
     * The same id set on the button and used as the key into channelsById.
     */
    final int channelKey;

    /** {@inheritDoc} */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (isChecked) {
            owner.activity.selectedChannelKey = channelKey;
        }
    }
}
