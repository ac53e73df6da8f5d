/*
 * Handles the reply to a sign-up request. The new user's name and id are read from the nested user
 * object onto the SessionManager, then the profile is saved, then a login with the same
 * credentials follows to get an access token. Request failures and JSON errors both go to
 * onLogonFailure.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for processing rentatix server response for registering a new user.
 */
final class RegisterCallback implements RequestCallback
{
    final String username;
    final String password;
    final String email;
    final SessionManager sessionManager;

    RegisterCallback(SessionManager sessionManager, String username, String password, String email)
    {
        this.sessionManager = sessionManager;
        this.username = username;
        this.password = password;
        this.email = email;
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
            // A missing user object, username or id throws JSONException, so neither the save nor
            // the follow-up login runs. The saved username is the constructor's, not the one the
            // server returned into userName.
            JSONObject userObject = json.getJSONObject("user");
            sessionManager.userName = userObject.getString("username");
            sessionManager.userId = userObject.getString("id");

            // Save the profile info
            SessionManager.completeRegistration(
                sessionManager, username, password, email, sessionManager.userId);

            // Get an access token for the new profile
            sessionManager.loginWithAccessToken(username, password);
        }
        catch (JSONException e)
        {
            sessionManager.onLogonFailure(R.string.rentatix_LoginFailure, true);
        }
    }
}
