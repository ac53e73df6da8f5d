/*
 * Pairs a string resource id with its text, which is resolved once at construction from the given
 * context; that context therefore must not be null.
 */
package com.rentatix.rentatix.actions;

import android.content.Context;

public class StringResourceMessage
{
	public StringResourceMessage(Context context, int messageId)
	{
		resourceId = messageId;
		message = context.getString(resourceId);
	}

	public final int getResourceId()
	{
		return resourceId;
	}
	
	public final String getMessage()
	{
		return message;
	}

	@Override
	public String toString()
	{
		return message;
	}
	
	private final int resourceId;
	private final String message;
}
