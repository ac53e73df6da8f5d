package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Logs out from the server and updates the local channel subscriptions
 */
public final class LogoutAction extends DataManagerAction<Void>
{
    /**
     * Event handler detecting logout status
     */
    final SessionManagerLogonEvents logonEvents = new LogoutLogonListener(this);

    /**
     * Request callback handling request data
     */
    final RequestCallback logoutCallback = new LogoutAuraListCallback(this);

    /**
     * Flag set true for registered users
     */
    final boolean wasRegistered = DataManager.getInstance().getSessionManager().isExternalToken();

    /**
     * Message source for server requests
     */
    SessionManager sessionManager;

    /**
     * Set to log on again once the logout of an unregistered user completes
     */
    boolean retryOnFailure;

    /**
     * Constructor
     */
    public LogoutAction()
    {
        // The retryOnFailure field defaults to false, so this constructor never logs on again
        // after the logout.
        this(null);
    }

    /**
     * Constructor
     * @param resultCallback Result callback
     * @param dummy Distinguishes from other constructors
     */
    public LogoutAction(ResultCallback<Void> resultCallback, byte dummy)
    {
        // A result callback is delegated here; the dummy byte only keeps this signature apart from
        // the private constructor.
        this(resultCallback);
        // This repeats the default of false, so the logout completes without a new logon.
        retryOnFailure = false;
    }

    /**
     * @see DataManagerAction#validate()
     */
    @Override
    protected final void validate() throws InvalidActionException
    {
        // Logout is refused only when the user is neither logged in nor was registered when the
        // action was built. A registered user may log out even if currently logged off.
        DataManager dataManager = DataManager.getInstance();
        SessionManager sess = dataManager.getSessionManager();
        if (!sess.isLoggedIn() && !wasRegistered)
        {
            // This exception rejects the action before any logout request is sent.
            throw new InvalidActionException("Attempt to logout from unregistered state");
        }
    }

    /**
     * @see com.rentatix.rentatix.actions.DataManagerAction#execute()
     */
    @Override
    protected final void execute()
    {
        // Cache the manager
        sessionManager = dataManager.getSessionManager();

        // Register logon listener
        sessionManager.addLogonListener(logonEvents);

        // Logout from server
        sessionManager.logout();
    }

    /**
     * Private constructor
     * @param callback Result callback
     */
    private LogoutAction(ResultCallback<Void> callback)
    {
        // The callback may be null, which the public no-argument constructor passes.
        super(callback);
    }
}
