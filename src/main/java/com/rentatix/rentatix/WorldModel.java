/*
 * Holds one model's id, revision, signature, serialized bytes, thumbnail, optional location and
 * optional heading. The JSON creator takes the id from uuid or else id, and decodes Base64 model
 * bytes from modeldata or else data. It decodes the thumbnail the same way, sets location only
 * when both coordinates are present, and sets heading only when a Heading object is given. The
 * other constructors take values that are already decoded and chain to the four-argument one. That
 * constructor leaves thumbnail and location null and hasHeading false unless a later constructor
 * sets them.
 */
package com.rentatix.rentatix;

import android.util.Base64;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JSON mapping for a model in couch.
 *
 */
public class WorldModel extends InterfaceBase
{
	private final String         worldId;
	private final String         revisionId;
	private final String         dataSignature;
	private       byte[]         serialization;
	private       byte[]         thumbnail    = null;
	private       LatLong        location;
	private       boolean        hasHeading   = false;
	private       float          heading      = 0.0f;
	
	@JsonCreator
	public WorldModel( 
			@JsonProperty("uuid") String uuid, 
			@JsonProperty("id") String num_id,
			@JsonProperty("rev") String revision, 
			@JsonProperty("signature") String signature,
			@JsonProperty("modeldata") String modelData,
			@JsonProperty("data") String data,
			@JsonProperty("thumbnail") String thumbnail,
			@JsonProperty("lat") Double latitude,
			@JsonProperty("long") Double longitude,
			@JsonProperty("heading") Heading triggerHeading
			)
	{
		if ( uuid != null )
		{
			worldId = uuid;
		}
		else
		{
			worldId = num_id;
		}
		revisionId = revision;
		dataSignature = signature;
		
		byte[] serialisationTemp = null; 
		if (modelData != null)
		{
			// modeldata wins when both fields are present; if Base64.decode throws on bad input,
			// the whole object fails to build.
			serialisationTemp = Base64.decode( modelData, Base64.DEFAULT );
		}
		else if (data != null)
		{
			serialisationTemp = Base64.decode( data, Base64.DEFAULT );
		}
		serialization = serialisationTemp;
		
		if ( thumbnail != null )
		{
			this.thumbnail = Base64.decode(thumbnail, Base64.DEFAULT );
		}
		
		if ( latitude != null && longitude != null)
		{
			location = new LatLong(latitude, longitude);
		}
		
		if (triggerHeading != null)
		{
			hasHeading = true;
			// Narrowed from double to float; Heading has already brought the value into the range
			// 0 up to but not including 360.
			heading = (float) triggerHeading.heading;
		}
	}
	
	public WorldModel( String id, String rev, String sig, byte[] data )
	{
		worldId = id;
		revisionId = rev;
		dataSignature = sig;
		serialization = data;
		hasHeading = false;
	}
	
	public WorldModel( String id, String rev )
	{
		// Defaults to an empty signature and no model data.
		this( id, rev, "", null );
	}
	
	public WorldModel( WorldModel clone )
	{
		// Copies only the id, revision and signature, so the copy has no model data, thumbnail,
		// location or heading.
		this( clone.worldId, clone.revisionId, clone.dataSignature, null );
	}

	public WorldModel( 
			String id,
			String rev,
			String signature, 
			byte[] modeldata,
			byte[] thumb,
			LatLong latlong
			)
	{
		this( id, rev, signature, modeldata );
		location = latlong;
		thumbnail = thumb;
	}
	
	public WorldModel( 
			String id,
			String rev,
			String signature, 
			byte[] modeldata,
			byte[] thumb,
			LatLong latlong,
			float heading
			)
	{
		this( id, rev, signature, modeldata,thumb,latlong );
		// hasHeading is set even for a heading of 0, so callers tell a real north heading apart
		// from no heading by this flag, not by the value.
		hasHeading = true;
		this.heading = heading;
	}
	
	public final String getWorldId()
	{
		return worldId;
	}
	
	public final String getRevisionId()
	{
		return revisionId;
	}
	
	/**
	 * Replaces the serialized model data.
	 * @param newData 
	 */
	public void setModelData( byte[] newData )
	{
		serialization = newData; 
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Gives, for example, "abc at anywhere" when no location was set; otherwise it appends the
		// LatLong's own text.
		sb.append( worldId ).append(" at ").append( location == null ? "anywhere" : location );
		return sb.toString();
	}

}
