/*
 * Finishes the create-channel request for CreateChannelActivity. Either outcome dismisses dialog
 * 10, clears createRequest and hides the soft keyboard from the description field. An error then
 * shows the network-error dialog and leaves the activity open, while success sets RESULT_OK and
 * closes it.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

/**
 *
 * A {@code ResultCallback} used to handle the result of saving the
 * newly created channel.
 */

final class CreateChannelCallback
    implements ResultCallback
{

    final CreateChannelActivity activity;

    CreateChannelCallback( CreateChannelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onError( DataManagerAction action, StringResourceMessage message )
    {
        // Dialog 10 must have been shown, because dismissDialog throws IllegalArgumentException
        // for an id that was never shown.
        activity.dismissDialog( 10 );
        activity.createRequest = null;
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService( Context.INPUT_METHOD_SERVICE );
        inputMethodManager.hideSoftInputFromWindow( activity.descriptionInput.getWindowToken(), 0 );
        activity.showDialog( R.string.rentatix_networkError );
    }

    @Override
    public final void onSuccess( DataManagerAction action, Object result )
    {
        activity.dismissDialog( 10 );
        activity.createRequest = null;
        // RESULT_OK tells the caller that a channel was created.
        activity.setResult( Activity.RESULT_OK );
        // The keyboard is hidden before finish, so it does not stay up over the screen underneath.
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService( Context.INPUT_METHOD_SERVICE );
        inputMethodManager.hideSoftInputFromWindow( activity.descriptionInput.getWindowToken(), 0 );
        activity.finish();
    }
}
