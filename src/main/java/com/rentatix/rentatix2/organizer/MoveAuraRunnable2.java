/*
 * Opens MoveAuraActivity for one aura inside the activity's tab group, passing the aura under the
 * auraBeingMoved extra.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class MoveAuraRunnable2 implements Runnable {
    final ChannelInfoActivity activity;
    final Aura aura;
    MoveAuraRunnable2(ChannelInfoActivity activity, Aura aura) {
        this.activity = activity;
        this.aura = aura;
    }
    @Override
    public final void run() {
        Intent showMove = new Intent(SimpleTabGroup.getTabGroupContext(activity), MoveAuraActivity.class);
        // The aura travels as an Intent extra, so Aura has to be a type putExtra accepts, such as
        // Parcelable or Serializable.
        showMove.putExtra("auraBeingMoved", aura);
        SimpleTabGroup.getTabGroup(activity).launchIntent(showMove, false, null);
    }
}
