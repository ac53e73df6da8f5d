/*
 * Describes one augmentation linked to an aura, built either from a JSON object through the
 * Jackson creator or from plain arguments, with every path ending in the full positional
 * constructor that fills in defaults. A missing partition falls back to the world id, a missing
 * weight to 1, and a placeholder flag replaces the data URL with the shared placeholder video. The
 * nested call-to-action types turn each JSON action entry into a trigger and an event, and a
 * "random" event expands its value into a list of sub-events.
 */
package com.rentatix.rentatix;

import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Augmentation extends AuraLink {
	// video used as augmentation data when the augmentation is flagged as a placeholder
	public static final String SHARE_PLACEHOLDER_URL = "http://cdn.rentatix.com./aurasmavideos/placeholder.mp4";
	    
	private final String worldId;
	private final String auraId;
	private final String partitionId;
	private final int weight;
	private final AugmentationType type;
	private String revisionId;
	private final String augRevId;
	private final String name;
	private final String channel;
	private String augDataUrl;
	private final String augDataStreamingUrl;
	private final String creatorUsername;
	private boolean isSuperChannel = false;
	private boolean noPreload = false;
	private boolean doesLoop = true;
	private String auraGroup = "0";

    private final byte[] iconImage = null;
	
	/**
	 * The enum type and int layer arguments select the full positional constructor: aura id and
	 * name become empty, type is Unknown, layer 0, looping on, group "0" and weight 1, and a null
	 * partition falls back to worldId. The placeholder flag is true only when augDataUrl already
	 * equals the shared placeholder URL, and equals is called on augDataUrl, so it must not be
	 * null.
	 */
	public Augmentation(String linkUuid, String linkName, String auraRev, String augRev, String augDataUrl, String worldId) {
		this(linkUuid, worldId, linkName, "", auraRev, augRev, "", null, augDataUrl, null, augDataUrl.equals(SHARE_PLACEHOLDER_URL), null, null, AugmentationType.Unknown, null, 0, false, true, false, "0", false, false, null, 1);
	}
	
	@JsonCreator
	public Augmentation(
			@JsonProperty("uuid") String linkUuid,
			@JsonProperty("worlduuid") String worldId,
			@JsonProperty("augId") String linkName,
			@JsonProperty("rev") String auraRev,
			@JsonProperty("augRev") String augRev,
			@JsonProperty("name") String name,
			@JsonProperty("auraId") String auraUuid,
			@JsonProperty("channelId") String channelId,
			@JsonProperty("augDataUrl") String augDataUrl,
			@JsonProperty("augDataStreamUrl") String augDataStreamUrl,
			@JsonProperty("placeholder") boolean usePlaceholder,
			@JsonProperty("anchorPoints") Point3D[] colorPattern,
			@JsonProperty("actions") WorldCTA[] ctas,
			@JsonProperty("augType") String type,
			@JsonProperty("creatorUsername") String creatorUsername,
			@JsonProperty("layer") String layer,
			@JsonProperty("superChannel") boolean isSuperChannel,
			@JsonProperty("loop") Boolean doesLoop,
			@JsonProperty("noPreload") boolean noPreload,
			@JsonProperty("group") String auraGroup,
			@JsonProperty("noFadeIn") boolean noFadeIn,
			@JsonProperty("trackGroup") String partitionId,
			@JsonProperty("trackWeight") Integer weight,
			@JsonProperty("hideOnStart") boolean hideOnStart
		) throws InstantiationException {
		
		// Normalises the raw JSON values: layer must hold a decimal integer or parseInt throws
		// NumberFormatException, a missing loop flag means true and a missing group means "0". A
		// null partition or weight is passed on for the next constructor to default.
		this(linkUuid, worldId, linkName, auraUuid, auraRev, augRev, name, channelId, 
		        augDataUrl, augDataStreamUrl, usePlaceholder, colorPattern, ctas, 
		        AugmentationType.fromName(type), creatorUsername, Integer.parseInt(layer), 
		        isSuperChannel, doesLoop == null ? true : doesLoop, noPreload, 
		        auraGroup == null ? "0" : auraGroup, noFadeIn, hideOnStart, partitionId, weight);
	}
	
	public Augmentation(String linkUUID, String worldId, String linkName, String auraUuid, String auraRev, String augRev, String name, String channelId, String augDataUrl, String augDataStreamUrl, boolean isPlaceholder, Point3D[] colorPattern, WorldCTA[] ctas, AugmentationType type, String creatorUsername, int layer, boolean  isSuperChannel, boolean doesLoop, boolean noPreload, String auraGroup, boolean noFadeIn, boolean hideOnStart, String partitionId, Integer weight) {
		
		super(linkUUID, linkName, ctas, colorPattern, noFadeIn, hideOnStart);
		
		this.worldId = worldId;
		this.auraId = auraUuid;
		this.type = type;
		this.layer = layer;
		this.creatorUsername = creatorUsername;		
		// With no track group the world id doubles as the partition, and a null weight becomes 1
		// just below.
		if (partitionId == null) {
		    this.partitionId = worldId;
		} else {
		    this.partitionId = partitionId;
		}
		if (weight == null) {
		    this.weight = 1;
		} else {
		    this.weight = weight;
		}
		this.revisionId = auraRev;
		this.augRevId = augRev;
		this.name = name;
		this.channel = channelId;
		// A placeholder always replaces the supplied URL, while the streaming URL is kept as given
		// either way.
		if (isPlaceholder) { 
        	this.augDataUrl = SHARE_PLACEHOLDER_URL;
        } else {
        	this.augDataUrl = augDataUrl;
        }        
        this.augDataStreamingUrl = augDataStreamUrl;
        this.isSuperChannel = isSuperChannel;
        this.doesLoop = doesLoop;
        this.noPreload = noPreload;
        this.auraGroup = auraGroup;
	}
	
	public void setAugDataUrl(String path) {
		augDataUrl = path;
	}
	
	@Override
	public String toString() {
		return linkId + ": " + name;
	}

	public static class WorldCTA extends InterfaceBase {
		public CTAEvent event;
		public CTATrigger trigger;

		/**
		 * The trigger pairs its kind with triggerValue and the event pairs type with value;
		 * building the event can throw InstantiationException when a random list is malformed.
		 */
		public WorldCTA(@JsonProperty("trigger") String trigger, @JsonProperty("type") String type, @JsonProperty("value") String value, @JsonProperty("triggerValue") String triggerValue) throws InstantiationException {
			this.trigger = new CTATrigger(trigger, triggerValue);
			this.event = new CTAEvent(type, value);
		}
	}

	public static class CTATrigger extends InterfaceBase {
		public String type;
		public String value;

		public CTATrigger(String type, String value) {
			this.type = type;
			this.value = value;
		}
	}

	public static class CTAEvent extends InterfaceBase {
		public CTAEvent[] subEvents;
		public String type;
		public String value;

		public CTAEvent(String type, String value)
			throws InstantiationException
		{
			this.type = type;
			this.value = value;
			this.subEvents = null;
			// a "random" event carries a JSON array of sub-events as its value
			if("random".equals(type)) {
				// Each array element must be an object with string fields type and value.
				// Sub-events go through this same constructor, so a nested random entry is
				// expanded recursively. Any JSON error, including a value that is not an array,
				// surfaces as InstantiationException carrying the parser's message.
				try {
					JSONArray array = new JSONArray(this.value);
					this.subEvents = new CTAEvent[array.length()];

					for(int i = 0; i < array.length(); ++i) {
						 JSONObject jsonObject = array.getJSONObject(i);
						 this.subEvents[i] = new CTAEvent(jsonObject.getString("type"), jsonObject.getString("value"));
					}
				} catch (JSONException e) {
					throw new InstantiationException(e.getMessage());
				}
			}

		}
	}
}
