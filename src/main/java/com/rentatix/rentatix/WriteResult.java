/*
 * Holds the id and revision returned for a write, together with its ok flag, which is false when
 * missing.
 */
package com.rentatix.rentatix;

import org.codehaus.jackson.annotate.JsonProperty;

public final class WriteResult extends BasicCouchObject
{
	private final boolean ok;

	public WriteResult( @JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("ok") Boolean ok )
	{
		super(id, rev);
		this.ok = (ok == null ? false : ok.booleanValue());
	}
	
	public final boolean isOk()
	{
		return ok;
	}
}
