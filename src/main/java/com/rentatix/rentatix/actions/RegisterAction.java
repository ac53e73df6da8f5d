package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.repository.DatabaseManager;

/**
 * Registers a new user and links the local data to the new account
 */
public class RegisterAction extends DataManagerAction<Void>
{
    /*
     * Input parameters
     */
    /**
     * User name provided from the caller
     */
    final String userName;

    /**
     * User password provided from the caller
     */
    final String password;

    /**
     * User Email address
     */
    final String email;

    /**
     * Callback fetching augmentations tied to the current user name
     */
    private final RequestCallback auraFetchCallback = new RegisterCallback(this);

    /**
     * User name of the session before registering
     */
    String previousUserName;

    /**
     * Constructor
     * @param username User name
     * @param password Password
     * @param email Email address
     */
    public RegisterAction(final String username, final String password, final String email)
    {
        // The dummy byte only routes this call to the private constructor, which passes no result
        // callback.
        this(username, password, email, (byte) 0);
    }

    /**
     * Private Constructor
     * @param username User name
     * @param password Password
     * @param email Email address
     * @param dummy Distinguishes from other constructors
     */
    private RegisterAction(final String username, final String password, final String email,
            final byte dummy)
    {
        // The credentials are stored without any checks; they are validated later in
        // validate.
        super(null);
        this.userName = username;
        this.password = password;
        this.email = email;
    }

    /**
     * @see DataManagerAction#validate()
     */
    @Override
    protected final void validate() throws InvalidActionException
    {
        // Verify the user name
        if (userName == null || "".equals(userName))
        {
            // A null or empty user name rejects the action before any request is made.
            throw new InvalidActionException("Name must not be empty");
        }

        // Verify the password
        if (password == null || "".equals(password))
        {
            // The password gets the same check; the email is not validated here.
            throw new InvalidActionException("password must not be empty");
        }

        final SessionManager sessionManager = dataManager.getSessionManager();

        // Registering is not allowed while logged in
        if (sessionManager.isLoggedIn())
        {
            // Registration is allowed only from a logged-out session.
            throw new InvalidActionException("Register action attemped from a logged in state");
        }
    }

    /**
     * @see DataManagerAction#isLogon()
     */
    @Override
    protected final boolean isLogon()
    {
        return true;
    }

    @Override
    protected final void execute()
    {
        // The current session user name is kept before registering, because RegisterLogonListener
        // later passes it to registerChannelAura.
        previousUserName = dataManager.getSessionManager().getUserName();

        // Fetch augmentations by current user name
        final DatabaseManager repository = dataManager.getRepository();
        // Auras are fetched by the current session user name before the register request is sent.
        repository.fetchUnplacedAurasByCreator(dataManager.getSessionManager().getUserName(), auraFetchCallback);
    }
}
