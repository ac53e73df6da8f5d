/*
 * Completes a login from the server reply: the username is copied onto the shared SessionManager,
 * then completeLogin runs. A failed request or a reply lacking that key ends in onLogonFailure.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for processing the rentatix server response that completes a login.
 */
final class LoginCallback implements RequestCallback
{
    final SessionManager sessionManager;

    LoginCallback(SessionManager sessionManager)
    {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void onFailure(int resID)
    {
        sessionManager.onLogonFailure(resID, true);
    }

    @Override
    public final void onSuccess(Object object)
    {
        try
        {
            JSONObject json = (JSONObject)object;
            // A missing username throws here, before completeLogin, so completeLogin is never
            // reached without userName set.
            sessionManager.userName = json.getString("username");

            SessionManager.completeLogin(sessionManager);
        }
        catch (JSONException e)
        {
            sessionManager.onLogonFailure(R.string.rentatix_LoginFailure, true);
        }
    }
}
