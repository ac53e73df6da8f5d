/*
 * Records a channel radio button's id in the activity's selectedButtonId when that button becomes
 * checked.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

final class ChannelRadioCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ChannelListCallback parent;
    final int buttonId;

    ChannelRadioCheckListener(final ChannelListCallback parent, final int buttonId) {
        this.parent = parent;
        this.buttonId = buttonId;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // Unchecking is ignored, because the button that becomes checked in the group reports its
        // own id.
        if (isChecked) {
            parent.activity.selectedButtonId = buttonId;
        }
    }
}
