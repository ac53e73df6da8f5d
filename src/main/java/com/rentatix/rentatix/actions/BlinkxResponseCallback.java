/*
 * Parses the raw JSON string returned by the Blinkx search request into a list of AugmentationInfo
 * and completes the owning BlinkxSearchAction with that list. A failed request passes its error
 * resource on unchanged. Any parse, mapping or IO error while reading the JSON is reported as the
 * generic download error resource.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.AugmentationInfo;
import com.rentatix.rentatix.callback.RequestCallback;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

final class BlinkxResponseCallback implements RequestCallback
{
    final BlinkxSearchAction action;

    BlinkxResponseCallback(final BlinkxSearchAction blinkxSearchAction)
    {
        this.action = blinkxSearchAction;
    }

    @Override
    public final void onFailure(final int error)
    {
        action.failWithResource(error);
    }

    @Override
    public final void onSuccess(final Object result)
    {
        /*
         * On success parse the response into a list of search results
         */
        try
        {
            // The cast assumes the request delivers its body as a String, which holds because
            // BlinkxSearchAction sends a StringRequest.
            String json = (String) result;

            // BlinkxResultType carries the full generic type List<AugmentationInfo>, so Jackson
            // builds typed list elements instead of plain maps.
            final List<AugmentationInfo> response = action.dataManager.getJsonMapper().readValue(
                    json, new BlinkxResultType(this));

            action.finishWith(response);

        }
        catch (final JsonParseException e)
        {
            // Report a generic download error
            action.failWithResource(R.string.rentatix_basicDownloadManagerError);
        }
        catch (final JsonMappingException e)
        {
            // Report a generic download error
            action.failWithResource(R.string.rentatix_basicDownloadManagerError);
        }
        catch (final IOException e)
        {
            // Report a generic download error
            action.failWithResource(R.string.rentatix_basicDownloadManagerError);
        }
    }

}
