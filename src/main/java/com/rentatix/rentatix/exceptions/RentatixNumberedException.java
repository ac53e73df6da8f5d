package com.rentatix.rentatix.exceptions;

import android.content.Context;

/**
 * A failure that carries the string resource id of the message to show for it.
 */
public class RentatixNumberedException extends Exception {

    private static final long serialVersionUID = 4790131626462880185L;
    private final int resourceId;

    /**
     * The message is the resolved resource text, so context must not be null.
     */
    public RentatixNumberedException(Context context, int resourceId) {
        super(context.getString(resourceId));
        this.resourceId = resourceId;
    }

    /**
     * Without a context the message only names the id: id 42 gives "Rentatix error 42".
     */
    public RentatixNumberedException(int resourceId) {
        super("Rentatix error " + resourceId);
        this.resourceId = resourceId;
    }

    /** @return the string resource id of the message for this failure */
    public final int getResourceId() {
        return resourceId;
    }
}
