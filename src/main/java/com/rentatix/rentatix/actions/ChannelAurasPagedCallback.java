/*
 * Drives the paging loop for ChannelAurasPagedAction by comparing each page's length with
 * pageSize.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.ArrayList;

final class ChannelAurasPagedCallback implements RequestCallback
{
	final ChannelAurasPagedAction owner;
	
	ChannelAurasPagedCallback(ChannelAurasPagedAction owner) { this.owner = owner; }
	
	@Override
	public final void onFailure(int errorResourceId)
	{
		// Pages already gathered are returned instead of the error, so a failure after at least
		// one full page still yields a partial list.
		if (owner.results != null && owner.results.size() > 0)
		{
			owner.finishWith(owner.results);
		}
		
		else
		{
			owner.failWithResource(errorResourceId);
		}
	}

	@Override
	public final void onSuccess(Object data)
	{
		final ChannelAurasResponse response = (ChannelAurasResponse)data;
		final int responseLength = response.results == null ? 0 : response.results.size();
		
		// With prefetch set, the first reply is the whole result, even when it holds exactly
		// pageSize items.
		if (owner.fetchAll)
		{
			owner.finishWith(response.results);
		}
		
		else if (responseLength != owner.pageSize)
		{
			// A short page ends the loop. With pageSize 100 and 250 auras, pages of 100, 100 and
			// 50 come back at skip 0, 100 and 200, and the third finishes with all 250.
			if (owner.results == null)
			{
				// Only a short first page lands here. Its list is passed as it is, which is null
				// when the reply had no results.
				owner.finishWith(response.results);
			}
			
			else
			{
				owner.results.addAll(response.results);
				owner.finishWith(owner.results);
			}	
		}
		
		else
		{
			// A full page means more may follow: keep it and request the next one.
			if (owner.results == null)
			{
				owner.results = new ArrayList<Aura>(response.results);
			}
			
			else
			{
				owner.results.addAll(response.results);
			}
			
			// skip advances by the page just received, so the next request starts right after it.
			owner.skip += responseLength;
			owner.fetchPage();
		}
	}
}
