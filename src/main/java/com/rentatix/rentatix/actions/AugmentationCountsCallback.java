/*
 * Unwraps the counts reply: only the nested "augType" object is kept, wrapped in a
 * DataManagerResult and passed to the owning action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManagerResult;
import com.rentatix.rentatix.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class AugmentationCountsCallback implements RequestCallback
{
	final AugmentationCountsAction owner;
	
	AugmentationCountsCallback(AugmentationCountsAction owner) { this.owner = owner; }
	
	@Override
	public final void onFailure(int errorResourceId)
	{
		owner.failWithResource(errorResourceId);
	}

	@Override
	public final void onSuccess(Object data)
	{
		try
		{
			final JSONObject counts = ((JSONObject)data).getJSONObject("augType");
			final DataManagerResult result = new DataManagerResult(counts);
			owner.finishWith(result);
		}
		
		catch (JSONException e)
		{
			// getJSONObject throws when augType is missing or is not an object. Either case fails
			// the action with the generic download error instead of finishing it.
			owner.failWithResource(R.string.rentatix_basicDownloadManagerError);
		}
	}
}
