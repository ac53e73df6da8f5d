/*
 * Channel document that Jackson binds from JSON through the annotated field names.
 * GlobalSearchNameCallback reads its id and name to label channels in search results.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

class ChannelDocument extends InterfaceBase {
	@JsonProperty("rev")
	public String rev;
	@JsonProperty("id")
	public String id;
	@JsonProperty("name")
	public String name;
	@JsonProperty("description")
	public String description;
	@JsonProperty("privacy")
	public String privacy;
	@JsonProperty("creationTime")
	public long creationTime;
	@JsonProperty("updateTime")
	public long updateTime;
	@JsonProperty("ownerId")
	public String ownerId;

	private ChannelDocument() {
		
	}
}
