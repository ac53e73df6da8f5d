/*
 * Handles a request whose body is not wanted: it closes the body stream without reading it and
 * leaves a null result for the listener.
 */
package com.rentatix.rentatix.callback;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;

public final class DiscardRequest
extends DownloadRequest<Void>
{
    public DiscardRequest(ServerType serverType, String downloadUrl)
    {
        // The two-argument form uses the base default of POST.
        super(serverType, downloadUrl);
    }

    /**
     * This overload sends GET instead of POST.
     */
    public DiscardRequest(ServerType serverType, String downloadUrl, byte unused)
    {
        super(serverType, downloadUrl, false);
    }

    @Override
    public final void process(HttpResponse response)
    throws Exception
    {
        response.getBody().getStream().close();
        result = null;
    }
}
