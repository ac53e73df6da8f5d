/*
 * An error message that also carries the items behind it, so a receiver can show which ones
 * blocked the action. OverlayAurasCheckCallback uses it to list the auras still linked to an
 * overlay.
 */
package com.rentatix.rentatix.actions;

import android.content.Context;

import java.util.List;

public final class ListErrorMessage<DependencyType> extends StringResourceMessage
{
	public ListErrorMessage(Context context, int messageId, List<DependencyType> dependents)
	{
		super(context, messageId);
		
		items = dependents;
	}

	public final List<DependencyType> getItems()
	{
		return items;
	}

	private final List<DependencyType> items;
}
