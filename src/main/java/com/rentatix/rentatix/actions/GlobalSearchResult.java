/*
 * One search hit whose type string picks how doc is converted.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

final class GlobalSearchResult extends InterfaceBase {
	@JsonProperty("type")
	public String type;	
	@JsonProperty("doc")
	public ActionGlobalSearch.GlobalSearchObject doc;

	private GlobalSearchResult() {
	}

	/**
	 * Returns doc.toAura() for "aura" and doc.toChannel() for "channel". Any other type throws
	 * with the download error resource, including null, since the literal is the receiver of
	 * equals.
	 */
	public final Object resolve() throws RentatixNumberedException {
		Object resolved = null;
		if ("aura".equals(type))
			resolved = doc.toAura();
		else if ("channel".equals(type))
			resolved = doc.toChannel();
		else {
			throw new RentatixNumberedException(R.string.rentatix_basicDownloadManagerError);
		}
		return resolved;
	}

}
