/*
 * An ApiRequest for redirect requests that is neither strict, basic-auth nor internal, and differs
 * from the base only by reporting requiresAuth as true.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.callback.RedirectRequest;

public final class AuthenticatedApiRequest extends ApiRequest {

    public AuthenticatedApiRequest(SessionManager sessionManager, RedirectRequest req, int id) {
        super(sessionManager, req, false, false, id, (byte)0);
    }
    
    @Override
    public final boolean requiresAuth() {
        return true;
    }

}
