/*
 * Handles one page of the channel aura count by adding the number of rows in "results" to the
 * owner's offset and finishing. If the response cannot be read, it fails with the download error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelAurasCallback implements RequestCallback
{

    final ChannelAurasAction owner;

    ChannelAurasCallback(ChannelAurasAction action)
    {
        owner = action;
    }

    @Override
    public final void onFailure(int errorResId)
    {
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result)
    {
        JSONObject response = (JSONObject)result;
        try {
            JSONArray rows = response.getJSONArray("results");
            // A null array counts as zero rows, so the owner finishes with the rows counted so
            // far.
            int rowCount;
            if (rows == null)
                rowCount = 0;
            else
                rowCount = rows.length();

            // Example: 0 rows counted so far plus a page of 42 gives 42, and since 42 is under 100
            // the action finishes with 42.
            owner.offset = rowCount + owner.offset;
            if (rows != null && rows.length() == 100)
            {
                // a full page: either report "more than 100" or fetch the next page
                if (owner.loadAll)
                    owner.finishWith(Integer.valueOf(101));
                else
                    owner.requestPage();
            } else {
                int total = owner.offset;
                owner.finishWith(Integer.valueOf(total));
            }
            return;
        }catch (JSONException exception)
        {
            owner.failWithResource(R.string.rentatix_basicDownloadManagerError);
        }
    }
}
