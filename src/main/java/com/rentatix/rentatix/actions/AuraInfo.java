/*
 * Holds one aura as returned by the server, filled by Jackson through the annotated constructor
 * rather than by field access. Each constructor argument is bound to the JSON key named in its
 * annotation.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Data object representing the contents of rentatix aura reply from the server
 */
public class AuraInfo extends InterfaceBase {

	// ---Public member variables ---

	public String id;
	public String rev;
	public String channelId;
	public Double latitude;
	public Double longitude;
	public String name;
	/**
	 * Filled from the JSON key "creationTime", not "createTime". Boxed like the other numeric
	 * fields, so a key absent from the reply leaves it null instead of zero.
	 */
	public Integer createTime;
	public Integer updateTime;
	public String triggerId;

    /**
     * Jackson passes null for any listed key missing from the reply.
     */
    public AuraInfo(@JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("channelId") String channelId, @JsonProperty("latitude") Double latitude, @JsonProperty("longitude") Double longitude, @JsonProperty("name") String name, @JsonProperty("triggerId") String triggerId, @JsonProperty("creationTime") Integer createTime, @JsonProperty("updateTime") Integer updateTime) {
        this.id = id;
        this.rev = rev;
        this.channelId = channelId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.triggerId = triggerId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
