package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds each page's row count to the offset, then reports the total or asks for another page.
 */
final class ChannelAurasCallback implements RequestCallback
{

    final ChannelAurasAction owner;

    ChannelAurasCallback(ChannelAurasAction channelaurasaction)
    {
        owner = channelaurasaction;
    }

    @Override
    public final void onFailure(int i)
    {
        owner.failWithResource(i);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        JSONObject jsonobject = (JSONObject)obj;
        try {
            JSONArray jsonarray = jsonobject.getJSONArray("results");
            ChannelAurasAction channelaurasaction = owner;
            int k;
            if (jsonarray == null)
                k = 0;
            else
                k = jsonarray.length();

            // A null results array counts as zero rows.
            channelaurasaction.offset = k + channelaurasaction.offset;
            if (jsonarray != null && jsonarray.length() == 100)
            {
                // a full page: either report "more than 100" or fetch the next page
                if (owner.loadAll)
                    owner.finishWith(Integer.valueOf(101));
                else
                    owner.requestPage();
            } else {
                // A short page means offset now holds the exact count; for example, 37 rows give
                // 37.
                int l = owner.offset;
                owner.finishWith(Integer.valueOf(l));
            }
            return;
        }catch (JSONException exception)
        {
            // A response without a "results" array is reported as a download error.
            owner.failWithResource(R.string.rentatix_basicDownloadManagerError);
        }
    }
}
