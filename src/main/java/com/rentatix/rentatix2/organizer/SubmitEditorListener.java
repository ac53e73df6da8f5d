package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener that detects the done action and submits the form.
 */

final class SubmitEditorListener
    implements TextView.OnEditorActionListener
{

    final CreateChannelActivity activity;

    SubmitEditorListener( CreateChannelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction( TextView view, int actionId, KeyEvent keyEvent )
    {
        // Action 3 is SEARCH, 6 is DONE, and key down of 66 is ENTER; keyEvent may be null for IME
        // actions, so it is checked before use.
        if( actionId == 3 || actionId == 6 || keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66 )
        {
            activity.createChannel();
            return true;
        } else
        {
            return false;
        }
    }
}
