package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Couch document for an aura; the revision must accompany updates and deletes.
 */
class AuraDocument extends InterfaceBase {
	
	// ---Public member variables ---

	/**
	 * The couch ID of the aura.
	 */
	@JsonProperty("_id")
	public String id;
	
	/**
	 * The couch revision ID of the aura, needed to update or delete.
	 */
	@JsonProperty("_rev")
	public String rev;
	
	/**
	 * The aura ID for the aura's overlay.
	 */
	@JsonProperty("auraId")
	public String auraId;
	
	/**
	 * The channel the aura is in.
	 */
	@JsonProperty("channelId")
	public String channelId;

	/**
	 * Private default constructor; we never construct this class. Just a data holder.
	 */
	private AuraDocument() {}
}
