/*
 * Handles a tap on the third share option. It wraps 3 in an IntValue, passes it to the activity's
 * requestShareLink and then dismisses the dialog it was built with. The other option listeners
 * differ only in that value.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.common.IntValue;

final class ChannelInfoOption3Listener implements
        View.OnClickListener {
    final ChannelInfoActivity activity;
    final Dialog dialog;
    
    ChannelInfoOption3Listener(ChannelInfoActivity a, Dialog d) {
        this.activity = a;
        this.dialog = d;
    }
    
    @Override
    public final void onClick(View v) {
    
            final IntValue result = new IntValue(3);
            
            activity.requestShareLink(result);
            
            dialog.dismiss();
    }
}
