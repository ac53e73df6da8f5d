/*
 * Jackson-bound search response holding the raw hits to resolve.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

class GlobalSearchResponse extends InterfaceBase {
	public List<GlobalSearchResult> results;

	private GlobalSearchResponse() {
	}

}
