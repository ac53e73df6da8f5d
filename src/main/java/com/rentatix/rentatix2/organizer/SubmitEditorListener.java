package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
        // keyEvent may be null for IME actions, so it is checked before use.
        if( actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER )
        {
            activity.createChannel();
            return true;
        } else
        {
            return false;
        }
    }
}
