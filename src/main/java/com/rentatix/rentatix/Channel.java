/*
 * Models a channel record that moves between four forms: server JSON, a SQLite row read through a
 * Cursor, ContentValues for the "channels" table, and an Android Parcel. The *_DB_KEY constants
 * name the columns shared by the Cursor constructor and getContentValues. Newer data is folded
 * into an existing instance through mergeFrom or update, which keep old values where the new ones
 * are absent. Identity rests on channelId alone, in both equals and hashCode, while most other
 * fields stay mutable.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.Databaseable;
import com.rentatix.rentatix.interfaces.InterfaceBase;
import com.rentatix.rentatix.ui.BitmapHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class Channel extends InterfaceBase implements Parcelable, Databaseable
{

    private final String channelId;
    private String revId;
    private String name;
    private String description;
    private byte[] iconImageData;
    private ChannelPrivacy privacy;
    private boolean subscribed = false;
    /**
     * -1 marks a count that has not been loaded; getDistanceText treats any count other than 0 or
     * 1, including -1, as several auras.
     */
    private int auraCount = -1;
    private int likes = -1;
    /**
     * Kept as an int to match its database column: only 1 means liked.
     */
    private int liked = 0;
    private String creatorId;
    private String creatorName;
    private LatLong location;
    /**
     * Final, so only the constructors set it. mergeFrom and update leave it alone, and only
     * getContentValuesWithId writes it to the database.
     */
    private final boolean defaultChannel;
    private boolean a2DefaultChannel;
    /**
     * Times are ints. mergeFrom treats 0 as unset and keeps the current value when the incoming
     * one is 0.
     */
    private int creationTime;
    private int updateTime;


    /**
     * Columns the Cursor constructor reads, so a query that feeds it should select all of them;
     * getColumnIndex yields -1 for a column the cursor lacks.
     */
    public static final List<String> CONSTRUCTOR_REQUIRED_FIELDS;

    public static final Creator<Channel> CREATOR;

    public static final String UUID_DB_KEY = "channelId";
    public static final String SUBSCRIBED_DB_KEY = "isSubscribed";
    public static final String AURA_COUNT_DB_KEY = "auraCount";
    public static final String PRIVACY_DB_KEY = "privacy";
    public static final String ICON_DB_KEY = "iconImageData";
    public static final String DESCRIPTION_DB_KEY = "description";
    public static final String CHANNEL_NAME_BD_KEY = "name";
    public static final String REV_DB_KEY = "revId";
    public static final String CREATOR_DB_KEY = "creatorUid";
    public static final String OWNER_USERNAME_DB_KEY = "creatorName";
    public static final String LONGITUDE_DB_KEY = "longitude";
    public static final String LATITUDE_DB_KEY = "latitude";
    public static final String CHANNEL_LIKES_DB_KEY = "likes";
    public static final String CHANNEL_LIKE_DB_KEY = "liked";
    public static final String DEFAULT_CHANNEL_DB_KEY = "isDefaultChannel";
    public static final String A2_DEFAULT_CHANNEL_DB_KEY = "isA2DefaultChannel";
    public static final String CREATE_TIME_DB_KEY = "creationTime";
    public static final String UPDATE_TIME_DB_KEY = "updateTime";
    /**
     * Subscription is stored as the text "1" or "0". The Cursor constructor treats any other
     * value, including null, as not subscribed.
     */
    public static final String SUBSCRIBED_FALSE_VALUE = "0";
    public static final String SUBSCRIBED_TRUE_VALUE = "1";

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild instances from a
     * Parcel.
     */
    static
    {
        CREATOR = new ChannelCreator();
        CONSTRUCTOR_REQUIRED_FIELDS = Collections.unmodifiableList(Arrays.asList(new String[]
                { UUID_DB_KEY, REV_DB_KEY, CHANNEL_NAME_BD_KEY, DESCRIPTION_DB_KEY, ICON_DB_KEY, LATITUDE_DB_KEY, LONGITUDE_DB_KEY, 
        PRIVACY_DB_KEY, SUBSCRIBED_DB_KEY, AURA_COUNT_DB_KEY, CREATOR_DB_KEY, OWNER_USERNAME_DB_KEY, 
        DEFAULT_CHANNEL_DB_KEY, A2_DEFAULT_CHANNEL_DB_KEY, CHANNEL_LIKES_DB_KEY, CHANNEL_LIKE_DB_KEY, CREATE_TIME_DB_KEY,
        UPDATE_TIME_DB_KEY}));
    }

    /**
     * Reads the row the cursor is already positioned on. Location is kept only when both
     * coordinate columns are non-null, and each default flag is true only for the stored value 1.
     */
    public Channel(Cursor cursor)
    {
        channelId = cursor.getString(cursor
                .getColumnIndex(UUID_DB_KEY));
        revId = cursor.getString(cursor
                .getColumnIndex(REV_DB_KEY));

        name = cursor.getString(cursor
                .getColumnIndex(CHANNEL_NAME_BD_KEY));
        description = cursor.getString(cursor
                .getColumnIndex(DESCRIPTION_DB_KEY));
        iconImageData = cursor.getBlob(cursor
                .getColumnIndex(ICON_DB_KEY));
        // The column holds the numeric form that fromDbValue maps back; getContentValues writes
        // that same form through getDbValue.
        privacy = ChannelPrivacy.fromDbValue(cursor.getInt(cursor
                .getColumnIndex(PRIVACY_DB_KEY)));

        subscribed = SUBSCRIBED_TRUE_VALUE.equals(cursor.getString(cursor
                .getColumnIndex(SUBSCRIBED_DB_KEY)));
        auraCount = cursor.getInt(cursor
                .getColumnIndex(AURA_COUNT_DB_KEY));
        creatorId = cursor.getString(cursor
                .getColumnIndex(CREATOR_DB_KEY));
        creatorName = cursor.getString(cursor
                .getColumnIndex(OWNER_USERNAME_DB_KEY));
        likes = cursor.getInt(cursor
                .getColumnIndex(CHANNEL_LIKES_DB_KEY));
        liked = cursor.getInt(cursor
                .getColumnIndex(CHANNEL_LIKE_DB_KEY));

        if (cursor.isNull(cursor.getColumnIndex(LATITUDE_DB_KEY)) || cursor.isNull(cursor.getColumnIndex(LONGITUDE_DB_KEY)))
        {
            location = null;
        }
        else
        {
            double latitude = cursor.getDouble(cursor
                    .getColumnIndex(LATITUDE_DB_KEY));
            double longitude = cursor.getDouble(cursor
                    .getColumnIndex(LONGITUDE_DB_KEY));
            location = new LatLong(latitude, longitude);
        }
        defaultChannel = cursor.getInt(cursor.getColumnIndex(DEFAULT_CHANNEL_DB_KEY)) == 1;
        a2DefaultChannel = cursor.getInt(cursor.getColumnIndex(A2_DEFAULT_CHANNEL_DB_KEY)) ==1;

        creationTime = cursor.getInt(cursor.getColumnIndex(CREATE_TIME_DB_KEY));
        updateTime = cursor.getInt(cursor.getColumnIndex(UPDATE_TIME_DB_KEY));
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: six strings, four booleans,
     * nine ints, then the icon bytes. The arrays are sized to match, so adding a field means
     * changing both methods and these sizes together.
     */
    public Channel(Parcel in)
    {
        String strings[] = new String[6];
        in.readStringArray(strings);
        channelId = strings[0];
        revId = strings[1];
        name = strings[2];
        description = strings[3];
        creatorName = strings[4];
        creatorId = strings[5];

        boolean booleans[] = new boolean[4];
        in.readBooleanArray(booleans);
        subscribed = booleans[0];
        defaultChannel = booleans[1];
        boolean locationExist = booleans[2];
        a2DefaultChannel = booleans[3];

        int integers[] = new int[9];
        in.readIntArray(integers);
        auraCount = integers[0];
        privacy = ChannelPrivacy.fromDbValue(integers[1]);
        // The third int is the icon length written by writeToParcel, 0 when there was no icon. The
        // bytes are read only when it is positive, into an array of exactly that size.
        int imageByteLength = integers[2];
        location = locationExist ? new LatLong(integers[3], integers[4]) : null;
        likes = integers[5];
        liked = integers[6];
        creationTime = integers[7];
        updateTime = integers[8];

        if (imageByteLength > 0)
        {
            iconImageData = new byte[imageByteLength];
            in.readByteArray(iconImageData);
        }
        else
        {
            iconImageData = null;
        }

    }

    /**
     * Builds a stub that knows only its id and revision; privacy stays null, as noted at
     * getContentValues.
     */
    public Channel(String channelUuid, String channelRev)
    {
        channelId = channelUuid;
        revId = channelRev;
        name = null;
        description = null;
        iconImageData = null;
        privacy = null;
        subscribed = false;
        creatorId = null;
        creatorName = null;
        location = null;
        defaultChannel = false;
        a2DefaultChannel = false;
        creationTime = 0;
        updateTime = 0;
    }

    /**
     * Decodes the icon from Base64 text with the default flags; a null string leaves no icon.
     * Privacy, description and location keep their null defaults, and the counts keep -1.
     */
    public Channel(String channelUuid, String channelRev, String channelName, String iconBase64, String ownerUsername)
    {
        channelId = channelUuid;
        revId = channelRev;
        name = channelName;
        if (iconBase64 != null)
        {
            iconImageData = Base64.decode(iconBase64, Base64.DEFAULT);
        }
        else
        {
            iconImageData = null;
        }
        creatorName = ownerUsername;
        defaultChannel = false;
    }

    /**
     * Builds a channel from server JSON. Privacy arrives as text and goes through
     * ChannelPrivacy.fromServerValue. The server's isDefault flag sets a2DefaultChannel, with null
     * counting as false. defaultChannel and subscribed are always false here, and there is no icon
     * or location.
     */
    @JsonCreator
    public Channel(@JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("name") String name, @JsonProperty("description") String description,
            @JsonProperty("privacy") String privacy, @JsonProperty("ownerId") String ownerId, @JsonProperty("isDefault") Boolean isDefault, 
            @JsonProperty("creationTime") Integer creationTime, @JsonProperty("updateTime") Integer updateTime)
    {
        channelId = id;
        revId = rev;

        this.name = name;
        this.description = description;
        this.privacy = ChannelPrivacy.fromServerValue(privacy);
        this.creatorId = ownerId;
        this.a2DefaultChannel = isDefault != null ? isDefault.booleanValue() : false;
        this.creationTime = creationTime;
        this.updateTime = updateTime;

        iconImageData = null;

        location = null;
        subscribed = false;
        defaultChannel = false;
    }

    /**
     * Uses only channelId, matching equals; a null id hashes to 0 + 31 = 31.
     */
    @Override
    public int hashCode()
    {
        return (channelId != null ? channelId.hashCode() : 0) + 31;
    }

    /**
     * Equal when the runtime classes match and the channel ids are equal. Revision and every other
     * field are ignored, so two revisions of one channel compare equal.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }

        if (other == this)
        {
            return true;
        }

        if (other.getClass() != getClass())
        {
            return false;
        }

        return channelId.equals(((Channel) other).channelId);      
    }

    /**
     * Folds a newer copy into this one. Icon, revision, name, description, location, creator id
     * and creator name change only when the new value is non-null, and the times only when
     * non-zero. a2DefaultChannel can be switched on here but never off. channelId, subscribed and
     * defaultChannel are never touched, so merging in a copy built by the JSON constructor, whose
     * subscribed is always false, keeps the local subscription.
     */
    public final void mergeFrom(Channel newChannel)
    {
        if (newChannel.iconImageData != null)
        {
            iconImageData = newChannel.iconImageData;
        }
        if (newChannel.revId != null)
        {
            revId = newChannel.revId;
        }
        if (newChannel.name != null)
        {
            name = newChannel.name;
        }
        if (newChannel.description != null)
        {
            description = newChannel.description;
        }
        if (newChannel.location != null)
        {
            location = newChannel.location;
        }

        // Privacy, auraCount, likes and liked are copied unconditionally, so merging a stub with
        // null privacy clears it, and unknown counts of -1 overwrite known ones.
        privacy = newChannel.privacy;

        auraCount = newChannel.auraCount;

        if (newChannel.creatorId != null)
        {
            creatorId = newChannel.creatorId;
        }
        if (newChannel.creatorName != null)
        {
            creatorName = newChannel.creatorName;
        }
        likes = newChannel.likes;
        liked = newChannel.liked;

        if (newChannel.a2DefaultChannel == true)
        {
            a2DefaultChannel = true;
        }

        if (newChannel.creationTime != 0)
        {
            creationTime = newChannel.creationTime;
        }
        if (newChannel.updateTime != 0)
        {
            updateTime = newChannel.updateTime;
        }
    }

    /**
     * Partial update in which each null argument leaves its field unchanged; boxed Boolean and
     * Integer arguments let callers pass null for primitive fields. For example, passing only a
     * revision and nulls elsewhere changes revId alone.
     */
    public final void update(String revision, String channelName, String channelDescription, byte[] channelIcon, Boolean isSubscribed, ChannelPrivacy channelPrivacy, Integer channelAuraCount, String ownerUid, Integer channelCreationTime, Integer channelUpdateTime)
    {
        if (revision != null)
        {
            revId = revision;
        }
        if (channelName != null)
        {
            name = channelName;
        }
        if (channelDescription != null)
        {
            description = channelDescription;
        }
        if (channelIcon != null)
        {
            iconImageData = channelIcon;
        }
        if (isSubscribed != null)
        {
            subscribed = isSubscribed;
        }  
        if (channelPrivacy != null)
        {
            privacy = channelPrivacy;
        }
        if (channelAuraCount != null)
        {
            auraCount = channelAuraCount;
        }
        if (ownerUid != null)
        {
            creatorId = ownerUid;
        }
        if (channelCreationTime != null)
        {
            creationTime = channelCreationTime;
        }
        if (channelUpdateTime != null)
        {
            updateTime = channelUpdateTime;
        }
    }

    public void setIconImage(byte[] channelIconData)
    {
        iconImageData = channelIconData;
    }

    public final byte[] getIconImage()
    {
        return iconImageData;
    }

    /**
     * Decodes the icon bytes with inPurgeable set. Returns null when there is no icon, when
     * BitmapFactory cannot decode the bytes, or when decoding runs out of memory.
     */
    private Bitmap decodeIconBitmap() 
    {
        if(iconImageData == null)
        {
            return null;
        }
        BitmapFactory.Options bitmapDecodingOptions = new BitmapFactory.Options();
        bitmapDecodingOptions.inPurgeable = true;
        try 
        {
            return BitmapFactory.decodeByteArray(iconImageData, 0, iconImageData.length, bitmapDecodingOptions);
        } catch (OutOfMemoryError e) 
        {
            return null;
        }
    }

    /**
     * Decodes again on every call and passes the result, which may be null, to
     * BitmapHelper.scaleBitmap; an OutOfMemoryError while scaling also yields null.
     */
    public final Bitmap getScaledIcon(int width, int height)
    {
        try
        {
            return BitmapHelper.scaleBitmap(decodeIconBitmap(), width, height);
        }
        catch (OutOfMemoryError e)
        {
            return null;
        }
    }

    /**
     * Returns the name, which is null for stub channels.
     */
    @Override
    public String toString()
    {
        return name;
    }

    public final String getChannelId()
    {
        return channelId;
    }

    public final String getRevision()
    {
        return revId;
    }

    public final LatLong getLocation()
    {
        return location;
    }

    public final int getLikes()
    {
        return likes;
    }

    public void setLikes(int value)
    {
        likes = value;
    }

    public final boolean isLiked()
    {
        return (liked == 1);
    }

    @Override
    public final String getTableName()
    {
        return "channels";
    }

    /**
     * Adds the id and defaultChannel, stored as 1 or 0, to the values from getContentValues,
     * giving the row together with its id.
     */
    @Override
    public final ContentValues getContentValuesWithId()
    {
        ContentValues channelDbRowValues = getContentValues();
        channelDbRowValues.put(UUID_DB_KEY, channelId);
        channelDbRowValues.put(DEFAULT_CHANNEL_DB_KEY, defaultChannel ? 1 : 0);

        return channelDbRowValues;
    }

    /**
     * Builds column values without the id or defaultChannel. Null or empty revision, name,
     * description and creator name are left out rather than written, and a2DefaultChannel is
     * written only when true, so these values never blank those columns or turn the flag off in a
     * row they update.
     */
    @Override
    public final ContentValues getContentValues()
    {
        ContentValues result = new ContentValues();

        if (revId != null && !("".equals(revId)))
        {
            result.put(REV_DB_KEY, revId);
        }
        if (name != null && !("".equals(name)))
        {
            result.put(CHANNEL_NAME_BD_KEY, name);
        }
        if (description != null && !("".equals(description)))
        {
            result.put(DESCRIPTION_DB_KEY, description);
        }
        if (iconImageData != null)
        {
            result.put(ICON_DB_KEY, iconImageData);
        }
        if (location != null)
        {
            result.put(LATITUDE_DB_KEY, location.getLatitude());
            result.put(LONGITUDE_DB_KEY, location.getLongitude());
        }

        // privacy is dereferenced without a null check, so it must be set before this call;
        // writeToParcel has the same need.
        result.put(PRIVACY_DB_KEY, privacy.getDbValue());
        result.put(SUBSCRIBED_DB_KEY, subscribed ? SUBSCRIBED_TRUE_VALUE : SUBSCRIBED_FALSE_VALUE);
        result.put(AURA_COUNT_DB_KEY, auraCount);
        result.put(CREATOR_DB_KEY, creatorId);
        if (creatorName != null && !"".equals(creatorName))
        {
            result.put(OWNER_USERNAME_DB_KEY, creatorName);
        }
        result.put(CHANNEL_LIKES_DB_KEY, likes);
        result.put(CHANNEL_LIKE_DB_KEY, liked);
        if (a2DefaultChannel)
        {
            result.put(A2_DEFAULT_CHANNEL_DB_KEY, 1);
        }

        result.put(CREATE_TIME_DB_KEY, creationTime);
        result.put(UPDATE_TIME_DB_KEY, updateTime);

        return result;
    }

    @Override
    public final String getIdColumn()
    {
        return UUID_DB_KEY;
    }

    @Override
    public final String getId()
    {
        return channelId;
    }

    public final String getName()
    {
        return name;
    }

    public void setName(String channelName)
    {
        name = channelName;
    }

    public final String getDescription()
    {
        return description;
    }

    public final boolean isSubscribed()
    {
        return subscribed;
    }

    public final void subscribe()
    {
        subscribed = true;
    }

    public final void unsubscribe()
    {
        subscribed = false;
    }

    public final boolean isDefaultChannel()
    {
        return defaultChannel;
    }

    public final boolean isA2DefaultChannel()
    {
        return a2DefaultChannel;
    }

    public final ChannelPrivacy getPrivacy()
    {
        return privacy;
    }

    public void setPrivacy(ChannelPrivacy channelPrivacy)
    {
        privacy = channelPrivacy;
    }

    public void setRevision(String revision)
    {
        revId = revision;
    }

    public final int getAuraCount()
    {
        return auraCount;
    }

    public final void incrementAuraCount()
    {
        auraCount++;
    }
    
    public final void updateLikes(int likeValue)
    {
        likes = likeValue;
    }

    /**
     * Stores true as 1 and false as 0, the encoding isLiked and the database column use.
     */
    public void setLiked(boolean value)
    {
        liked = (value) ? 1: 0;
    }

    public void setAuraCount(int channelAuraCount)
    {
        auraCount = channelAuraCount;
    }

    public final String getCreatorId()
    {
        return creatorId;
    }

    public final String getOwnerUsername()
    {
        return creatorName;
    }

    public void setCreatorId(String channelOwnerId)
    {
        creatorId = channelOwnerId;
    }

    /**
     * Jackson uses this setter for the JSON key ownerName, which the JSON constructor does not
     * take.
     */
    @JsonProperty("ownerName")
    public void setOwnerUsername(String channelOwnerUsername)
    {
        creatorName = channelOwnerUsername;
    }

    /**
     * Builds a label from the registry's distance to this channel's location; the unit labels
     * treat that distance as metres. Returns an empty string when the location is unknown or
     * auraCount is 0.
     */
    public final String getDistanceText()
    {
        if (location == null || auraCount == 0)
        {
            return "";
        }

        double distance = DataManager.getInstance().getRegistry().distanceTo(location);
        StringBuilder distanceText = new StringBuilder();

        if (distance < 0)
        {
            // no usable distance, so show nothing
            return "";
        }

        // Under 10 gives "<10m", over 100000 gives ">100km", under 100 gives whole metres, under
        // 1000 gives kilometres to one decimal, and anything else gives whole kilometres. For 456,
        // Math.round(4.56) = 5 and 5 / 10.0 gives "0.5km"; for 2500, Math.round(2.5) = 3 gives
        // "3km".
        if (distance < 10)
        {
            distanceText.append("<10m");
        }
        else
        {
            if (distance > 100000)
            {
                distanceText.append(">100km");
            }
            else 
            {
                if (distance < 100)
                {
                    distanceText.append(Math.round(distance)).append("m");
                }
                else if (distance < 1000)
                {
                    distanceText.append(Math.round(distance * 10 / 1000) / 10.0).append("km");
                }
                else
                {
                    distanceText.append(Math.round(distance / 1000)).append("km");
                }
            }
        }
        // A single aura reads "away"; any other count, including the unknown -1, reads "to
        // nearest", so 456 with three auras gives "0.5km to nearest".
        if (auraCount == 1)
        {
            distanceText.append(" away");
        }
        else
        {
            distanceText.append(" to nearest");
        }

        return distanceText.toString();       
    }

    @Override
    public int describeContents()
    {
        
        return 0;
    }

    /**
     * Order must match the Parcel constructor. Coordinates go as the E6 integer forms of latitude
     * and longitude, or 0 when there is no location, and the third boolean says whether they are
     * real. The icon length goes among the ints so the reader can size its array before the
     * trailing bytes.
     */
    @Override
    public void writeToParcel(Parcel destination, int flags)
    {
        destination.writeStringArray(new String[] {channelId, revId, name, description, creatorName, creatorId});
        boolean locationExists = (location != null);
        destination.writeBooleanArray(new boolean[] {subscribed, defaultChannel, locationExists, a2DefaultChannel});
        destination.writeIntArray(new int[] {auraCount, (privacy.getDbValue()), (iconImageData == null ? 0 : iconImageData.length), (locationExists ? location.getLatitudeE6() : 0), (locationExists ? location.getLongitudeE6() : 0), likes, liked, creationTime, updateTime});
        
        if (iconImageData != null)
        {
            destination.writeByteArray(iconImageData);
        }
        
    }

}
