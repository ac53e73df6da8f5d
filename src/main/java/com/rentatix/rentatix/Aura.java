/*
 * Holds one aura's identity, revision, world, channel, location, icon and view and like counters,
 * and moves it between four representations: database cursor rows, Parcels, JSON decoded through
 * Jackson and plain constructor arguments. Every constructor first resets the timestamps and view
 * count to 0, likes to -1 and liked to 0, then fills in what its source provides. getContentValues
 * builds the row for the auras table, and the two column lists give the projections the cursor
 * constructor expects. Parcel reading and writing share a fixed layout of seven strings, three
 * booleans, five ints and three longs, and the two sides must stay in step.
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
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class Aura extends InterfaceBase implements Parcelable, Databaseable {
   public static final Parcelable.Creator<Aura> CREATOR = new AuraCreator();
   public static final String AURA_ID_DB_KEY = "auraId";
   public static final String AURA_LAST_VIEWED_DB_KEY = "lastViewedTime";
   public static final String AURA_LIKED_DB_KEY = "liked";
   public static final String AURA_LIKES_DB_KEY = "likes";
   public static final String AURA_REV_DB_KEY = "revId";
   public static final String AURA_TABLE_NAME = "auras";
   public static final String AURA_VIEWED_DB_KEY = "numViews";
   public static final String CHANNEL_ID_DB_KEY = "channelId";
   public static final String CHANNEL_NAME_AS_KEY = "channelName";
   public static final String CHANNEL_NAME_DB_KEY = "channels.name";
   public static final String CHANNEL_SUBSCRIBED_DB_CURSOR_KEY = "isSubscribed";
   public static final String CHANNEL_SUBSCRIBED_DB_KEY = "channels.isSubscribed";
   public static final String CREATOR_NAME_DB_KEY = "creatorUsername";
   public static final String FIRST_CREATED_DB_KEY = "firstCreatedTime";
   public static final List<String> SUBSCRIBED_CHANNEL_REQUIRED_FIELDS;
   public static final String LAST_UPDATED_DB_KEY = "lastUpdatedTime";
   public static final String LATITUDE_DB_KEY = "latitude";
   public static final String LONGITUDE_DB_KEY = "longitude";
   public static final String NAME_DB_KEY = "name";
   public static final String SUBSCRIBED_FALSE_VALUE = "0";
   public static final String SUBSCRIBED_TRUE_VALUE = "1";
   public static final String SUPER_CHANNEL_DB_KEY = "superChannel";
   public static final List<String> DB_AURA_REQUIRED_FIELDS;
   public static final String WORLD_ID_DB_KEY = "worldId";
   public static final String WORLD_REV_DB_KEY = "worldRev";
   private byte[] iconImage;
   private String channelId;
   private String channelName;
   private String name;
   private int numViews;
   private String worldId;
   private String worldRev;
   private long firstCreated;
   private long lastUpdated;
   private long lastViewedTime;
   private LatLong location;
   private boolean isSuperChannel;
   private int likes;
   private int liked;
   private AuraLink[] links;
   private boolean owned;
   private boolean subscribed;
   private final String uuid;
   private String auraRev;
   private String creatorUsername;
   private String partitionId;

   /**
    * Reads a row whose columns follow DB_AURA_REQUIRED_FIELDS or the joined
    * SUBSCRIBED_CHANNEL_REQUIRED_FIELDS projection. getColumnIndex yields -1 for an absent column.
    * Only channel name, subscription, first-created, views and last-viewed are checked for that,
    * so the other columns must be present.
    */
   public Aura(Cursor cursor) {
      this.firstCreated = 0L;
      this.lastUpdated = 0L;
      this.numViews = 0;
      this.lastViewedTime = 0L;
      this.likes = -1;
      this.liked = 0;
      int auraIdIndex = cursor.getColumnIndex("auraId");
      int revIdIndex = cursor.getColumnIndex("revId");
      int latitudeIndex = cursor.getColumnIndex("latitude");
      int longitudeIndex = cursor.getColumnIndex("longitude");
      int channelIdIndex = cursor.getColumnIndex("channelId");
      int worldIdIndex = cursor.getColumnIndex("worldId");
      int worldRevIndex = cursor.getColumnIndex("worldRev");
      int nameIndex = cursor.getColumnIndex("name");
      int creatorUsernameIndex = cursor.getColumnIndex("creatorUsername");
      int channelNameIndex = cursor.getColumnIndex("channelName");
      int subscribedIndex = cursor.getColumnIndex("isSubscribed");
      int superChannelIndex = cursor.getColumnIndex("superChannel");
      int firstCreatedIndex = cursor.getColumnIndex("firstCreatedTime");
      int lastUpdatedIndex = cursor.getColumnIndex("lastUpdatedTime");
      int numViewsIndex = cursor.getColumnIndex("numViews");
      int lastViewedIndex = cursor.getColumnIndex("lastViewedTime");
      int likedIndex = cursor.getColumnIndex("liked");
      int likesIndex = cursor.getColumnIndex("likes");
      this.uuid = cursor.getString(auraIdIndex);
      this.auraRev = cursor.getString(revIdIndex);
      this.name = cursor.getString(nameIndex);
      this.worldId = cursor.getString(worldIdIndex);
      this.worldRev = cursor.getString(worldRevIndex);
      this.iconImage = null;
      // Location is set only when both coordinates are non-null in the row. One missing coordinate
      // leaves it null, matching how getContentValues writes both as NULL when there is no
      // location.
      if(!cursor.isNull(latitudeIndex) && !cursor.isNull(longitudeIndex)) {
         double latitude = cursor.getDouble(latitudeIndex);
         double longitude = cursor.getDouble(longitudeIndex);
         this.location = new LatLong(latitude, longitude);
      } else {
         this.location = null;
      }

      this.channelId = cursor.getString(channelIdIndex);
      this.creatorUsername = cursor.getString(creatorUsernameIndex);
      boolean superChannel;
      // The stored flag is an integer and any non-zero value means a super channel, which matches
      // the 1 or 0 that getContentValues writes.
      if(cursor.getInt(superChannelIndex) != 0) {
         superChannel = true;
      } else {
         superChannel = false;
      }

      this.isSuperChannel = superChannel;
      // Ownership is not stored in the row. It is worked out by comparing the current session's
      // user name with the creator, so the session manager must have a user name when rows are
      // read.
      this.owned = DataManager.getInstance().getSessionManager().getUserName().equals(this.creatorUsername);
      if(channelNameIndex != -1) {
         this.channelName = cursor.getString(channelNameIndex);
      }

      this.likes = cursor.getInt(likesIndex);
      this.liked = cursor.getInt(likedIndex);
      // Subscription is read as text and only the exact string "1" counts as subscribed. A
      // projection lacking the column, as both field lists here do, leaves the aura marked
      // subscribed.
      if(subscribedIndex != -1) {
         String subscribedValue = cursor.getString(subscribedIndex);
         boolean isSubscribed;
         if("1".equals(subscribedValue)) {
            isSubscribed = true;
         } else {
            isSubscribed = false;
         }

         this.subscribed = isSubscribed;
      } else {
         this.subscribed = true;
      }

      // lastUpdatedTime is read only when firstCreatedTime is present, so a projection must
      // include both or neither; otherwise both stay 0.
      if(firstCreatedIndex != -1) {
         this.firstCreated = cursor.getLong(firstCreatedIndex);
         this.lastUpdated = cursor.getLong(lastUpdatedIndex);
      }

      if(lastViewedIndex != -1) {
         this.lastViewedTime = cursor.getLong(lastViewedIndex);
      }

      if(numViewsIndex != -1) {
         this.numViews = cursor.getInt(numViewsIndex);
      }

      this.links = null;
   }

   /**
    * Reads the layout written by writeToParcel in the same order: strings, booleans, ints, longs.
    * worldRev, icon, super-channel flag, partition and links are not carried, so a parcelled copy
    * comes back with them null or false.
    */
   public Aura(Parcel parcel) {
      this.firstCreated = 0L;
      this.lastUpdated = 0L;
      this.numViews = 0;
      this.lastViewedTime = 0L;
      this.likes = -1;
      this.liked = 0;
      String[] strings = new String[7];
      parcel.readStringArray(strings);
      this.uuid = strings[0];
      this.auraRev = strings[1];
      this.name = strings[2];
      this.worldId = strings[3];
      this.channelId = strings[4];
      this.channelName = strings[5];
      this.creatorUsername = strings[6];
      boolean[] flags = new boolean[3];
      parcel.readBooleanArray(flags);
      boolean hasLocation = flags[0];
      this.owned = flags[1];
      this.subscribed = flags[2];
      int[] ints = new int[5];
      parcel.readIntArray(ints);
      LatLong parcelLocation;
      // The coordinates arrive as the E6 ints written by writeToParcel and go to LatLong as ints.
      // The hasLocation flag, not zero coordinates, decides whether a location exists.
      if(hasLocation) {
         parcelLocation = new LatLong(ints[0], ints[1]);
      } else {
         parcelLocation = null;
      }

      this.location = parcelLocation;
      this.numViews = ints[2];
      this.likes = ints[3];
      this.liked = ints[4];
      this.iconImage = null;
      long[] longs = new long[3];
      parcel.readLongArray(longs);
      this.firstCreated = longs[0];
      this.lastUpdated = longs[1];
      this.lastViewedTime = longs[2];
      this.links = null;
   }

   /**
    * Decodes a base64 thumbnail with the default flags into the icon bytes, and Base64.decode
    * throws IllegalArgumentException on bad input. A null thumbnail leaves no icon, and a missing
    * latitude or longitude leaves no location. Timestamps stay 0 because updateTimestamps is not
    * called here.
    */
   public Aura(String uuid, String auraRev, String name, String thumbnail, Double latitude, Double longitude, String worldId, String channelId) {
      this.firstCreated = 0L;
      this.lastUpdated = 0L;
      this.numViews = 0;
      this.lastViewedTime = 0L;
      this.likes = -1;
      this.liked = 0;
      this.uuid = uuid;
      this.auraRev = auraRev;
      this.name = name;
      byte[] icon;
      if(thumbnail != null) {
         icon = Base64.decode(thumbnail, Base64.DEFAULT);
      } else {
         icon = null;
      }

      this.iconImage = icon;
      this.worldId = worldId;
      if(latitude != null && longitude != null) {
         this.location = new LatLong(latitude.doubleValue(), longitude.doubleValue());
      }

      this.channelId = channelId;
      this.links = null;
   }

   /**
    * Accepts two spellings for each of id, revision and world: auraId, auraRev and worldId win,
    * and id, rev and triggerId are used only when those are null. The icon comes from thumbnail,
    * else from data, both base64. Because firstCreated is still 0 at the end, updateTimestamps
    * sets both firstCreated and lastUpdated to the current time.
    */
   @JsonCreator
   public Aura(@JsonProperty("auraId") String auraId, @JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("auraRev") String auraRevision, @JsonProperty("worldId") String worldIdValue, @JsonProperty("triggerId") String triggerId, @JsonProperty("name") String name, @JsonProperty("thumbnail") String thumbnail, @JsonProperty("data") String data, @JsonProperty("latitude") Double latitude, @JsonProperty("longitude") Double longitude, @JsonProperty("channelId") String channelId, @JsonProperty("channelName") String channelName, @JsonProperty("creatorUsername") String creatorUsername, @JsonProperty("owned") boolean owned, @JsonProperty("subscribed") boolean subscribed, @JsonProperty("links") AuraLink[] links) {
      this.firstCreated = 0L;
      this.lastUpdated = 0L;
      this.numViews = 0;
      this.lastViewedTime = 0L;
      this.likes = -1;
      this.liked = 0;
      if(auraId == null) {
         auraId = id;
      }

      this.uuid = auraId;
      if(auraRevision == null) {
         auraRevision = rev;
      }

      this.auraRev = auraRevision;
      if(worldIdValue == null) {
         worldIdValue = triggerId;
      }

      this.worldId = worldIdValue;
      this.name = name;
      if(thumbnail != null) {
         this.iconImage = Base64.decode(thumbnail, Base64.DEFAULT);
      } else if(data != null) {
         this.iconImage = Base64.decode(data, Base64.DEFAULT);
      }

      if(latitude != null && longitude != null) {
         this.location = new LatLong(latitude.doubleValue(), longitude.doubleValue());
      }

      this.channelId = channelId;
      this.channelName = channelName;
      this.creatorUsername = creatorUsername;
      this.owned = owned;
      this.subscribed = subscribed;
      this.links = links;
      this.updateTimestamps();
   }

   /**
    * Minimal form holding only identity, world, revision, partition and super-channel flag; name,
    * channel, location and links stay null.
    */
   public Aura(String uuid, String worldId, String auraRev, String partitionId, boolean isSuperChannel) {
      this.firstCreated = 0L;
      this.lastUpdated = 0L;
      this.numViews = 0;
      this.lastViewedTime = 0L;
      this.likes = -1;
      this.liked = 0;
      this.uuid = uuid;
      this.worldId = worldId;
      this.auraRev = auraRev;
      this.partitionId = partitionId;
      this.isSuperChannel = isSuperChannel;
   }

   public Aura(String uuid, String auraRev, String worldId, AuraLink[] links, String partitionId, int ignored, int superChannelFlag) {
      this.firstCreated = 0L;
      this.lastUpdated = 0L;
      this.numViews = 0;
      this.lastViewedTime = 0L;
      this.likes = -1;
      this.liked = 0;
      this.uuid = uuid;
      this.auraRev = auraRev;
      this.worldId = worldId;
      this.links = links;
      this.partitionId = partitionId;
      boolean superChannel;
      // Here a flag of 0 marks a super channel and any other value does not.
      if(superChannelFlag == 0) {
         superChannel = true;
      } else {
         superChannel = false;
      }

      this.isSuperChannel = superChannel;
   }

   static {
      // Projection for reading rows straight from the auras table with the cursor constructor. It
      // omits channelName and isSubscribed, which that constructor treats as optional.
      DB_AURA_REQUIRED_FIELDS = Collections.unmodifiableList(Arrays.asList(new String[]{"auraId", "revId", "latitude", "longitude", "channelId", "worldId", "worldRev", "name", "creatorUsername", "superChannel", "firstCreatedTime", "lastUpdatedTime", "numViews", "lastViewedTime", "likes", "liked"}));
   }

   static {
      // Same aura columns qualified for a join with the channels table, with the channel name
      // aliased to channelName so the cursor constructor finds it under that name.
      SUBSCRIBED_CHANNEL_REQUIRED_FIELDS = Collections.unmodifiableList(Arrays.asList(new String[]{"auras.auraId", "auras.revId", "auras.latitude", "auras.longitude", "auras.channelId", "auras.worldId", "auras.worldRev", "auras.name", "auras.creatorUsername", "auras.superChannel", "auras.firstCreatedTime", "auras.lastUpdatedTime", "auras.numViews", "auras.lastViewedTime", "channels.name AS channelName"}));
   }

   public final String getChannelId() {
      return this.channelId;
   }

   public final String getChannelName() {
      return this.channelName;
   }

   public void setChannelName(String channelName) {
      this.channelName = channelName;
   }

   public final String getCreatorUsername() {
      return this.creatorUsername;
   }

   /**
    * decodeIconBitmap returns null when there are no icon bytes or decoding runs out of memory,
    * and that null is passed on to the scaler. An out-of-memory error while scaling also yields
    * null.
    */
   public final Bitmap getScaledIcon(int width, int height) {
      Bitmap scaled;
      try {
         scaled = BitmapHelper.scaleBitmap(this.decodeIconBitmap(), width, height);
      } catch (OutOfMemoryError e) {
         scaled = null;
      }

      return scaled;
   }

   @Override
   public final String getId() {
      return this.uuid;
   }

   @Override
   public final String getIdColumn() {
      return "auraId";
   }

   public final LatLong getLocation() {
      return this.location;
   }

   public final int getLikes() {
      return this.likes;
   }

   public final void setLikes(int likes) {
      this.likes = likes;
   }

   /**
    * Stored as the int 1 or 0, the same encoding the cursor constructor reads from the liked
    * column.
    */
   public void setLiked(boolean isLiked) {
      byte likedValue;
      if(isLiked) {
         likedValue = 1;
      } else {
         likedValue = 0;
      }

      this.liked = likedValue;
   }

   public final AuraLink[] getLinks() {
      return this.links;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean isOwned() {
      return this.owned;
   }

   public final boolean isSubscribed() {
      return this.subscribed;
   }

   public void setSubscription(boolean subscribed) {
      this.subscribed = subscribed;
   }

   @Override
   public final String getTableName() {
      return "auras";
   }

   public final String getUuid() {
      return this.uuid;
   }

   public final String getAuraRev() {
      return this.auraRev;
   }

   public final String getWorldId() {
      return this.worldId;
   }

   @Override
   public final ContentValues getContentValues() {
      ContentValues values = new ContentValues();
      values.put(AURA_REV_DB_KEY, this.auraRev);
      putNullableValue(values, CHANNEL_ID_DB_KEY, this.channelId);
      putNullableValue(values, WORLD_ID_DB_KEY, this.worldId);
      putNullableValue(values, WORLD_REV_DB_KEY, this.worldRev);
      if(this.location != null) {
         values.put(LATITUDE_DB_KEY, this.location.getLatitude());
         values.put(LONGITUDE_DB_KEY, this.location.getLongitude());
      } else {
         values.putNull(LATITUDE_DB_KEY);
         values.putNull(LONGITUDE_DB_KEY);
      }

      putNullableValue(values, NAME_DB_KEY, this.name);
      putNullableValue(values, CREATOR_NAME_DB_KEY, this.creatorUsername);

      int superChannel;
      // Stored as 1 or 0, which the cursor constructor turns back into a boolean by testing for
      // non-zero.
      if(this.isSuperChannel) {
         superChannel = 1;
      } else {
         superChannel = 0;
      }

      values.put(SUPER_CHANNEL_DB_KEY, Integer.valueOf(superChannel));
      values.put(FIRST_CREATED_DB_KEY, Long.valueOf(this.firstCreated));
      values.put(LAST_UPDATED_DB_KEY, Long.valueOf(this.lastUpdated));
      values.put(AURA_VIEWED_DB_KEY, Integer.valueOf(this.numViews));
      values.put(AURA_LAST_VIEWED_DB_KEY, Long.valueOf(this.lastViewedTime));
      return values;
   }

   @Override
   public final ContentValues getContentValuesWithId() {
      // Same row with the auraId column added, so the result carries the key as well.
      ContentValues values = this.getContentValues();
      values.put(AURA_ID_DB_KEY, this.uuid);
      return values;
   }

   /**
    * Uses only the uuid, consistent with equals. A null uuid hashes to 17, and any other uuid to
    * 17 plus the string's hash.
    */
   @Override
   public int hashCode() {
      int hash;
      if(this.uuid == null) {
         hash = 0;
      } else {
         hash = this.uuid.hashCode();
      }

      return 17 + hash;
   }

   @Override
   public boolean equals(Object other) {
      boolean result = false;
      if(other != null) {
         if(other != this) {
            if(other.getClass() == this.getClass()) {
               Aura aura = (Aura)other;
               result = this.uuid.equals(aura.uuid);
            }
         } else {
            result = true;
         }
      }

      return result;
   }

   /**
    * Partial update: each null argument keeps the current value, so a field can't be cleared this
    * way. When touchTimestamps is true, lastUpdated is refreshed, and firstCreated is set only if
    * it is still 0.
    */
   public final void update(String auraRev, LatLong location, String channelId, String worldId, String name, String creatorUsername, boolean touchTimestamps) {
      if(auraRev != null) {
         this.auraRev = auraRev;
      }

      if(location != null) {
         this.location = location;
      }

      if(channelId != null) {
         this.channelId = channelId;
      }

      if(worldId != null) {
         this.worldId = worldId;
      }

      if(name != null) {
         this.name = name;
      }

      if(creatorUsername != null) {
         this.creatorUsername = creatorUsername;
      }

      if(touchTimestamps) {
         this.updateTimestamps();
      }

   }

   /**
    * firstCreated is set only once: an aura first touched at time T and later at T2 keeps
    * firstCreated T and gets lastUpdated T2.
    */
   private void updateTimestamps() {
      long now = (new Date()).getTime();
      if(this.firstCreated == 0L) {
         this.firstCreated = now;
      }

      this.lastUpdated = now;
   }

   private Bitmap decodeIconBitmap() {
      Bitmap bitmap;
      if(this.iconImage != null) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         // inPurgeable lets the platform reclaim the decoded pixels under memory pressure. Running
         // out of memory during decoding yields null instead of propagating the error.
         options.inPurgeable = true;

         try {
            byte[] data = this.iconImage;
            int length = this.iconImage.length;
            bitmap = BitmapFactory.decodeByteArray(data, 0, length, options);
            return bitmap;
         } catch (OutOfMemoryError e) {
             bitmap = null;
         }
      } else {
          bitmap = null;
      }

      return bitmap;
   }

   /**
    * Writes an explicit NULL for a missing string rather than omitting the key, so the column is
    * set either way.
    */
   private static void putNullableValue(ContentValues values, String key, String value) {
      if(value != null) {
         values.put(key, value);
      } else {
         values.putNull(key);
      }

   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // The field order here is the contract with the Parcel constructor; changing one side
      // without the other misreads every later value.
      boolean hasLocation = true;
      String[] strings = new String[7];
      strings[0] = this.uuid;
      strings[1] = this.auraRev;
      strings[2] = this.name;
      strings[3] = this.worldId;
      strings[4] = this.channelId;
      strings[5] = this.channelName;
      strings[6] = this.creatorUsername;
      parcel.writeStringArray(strings);
      if(this.location == null) {
         hasLocation = false;
      }

      boolean[] booleans = new boolean[]{hasLocation, this.owned, this.subscribed};
      parcel.writeBooleanArray(booleans);
      // Slots 0 and 1 hold the location as E6 integers and are filled below, staying 0 when there
      // is no location. hasLocation tells the reader whether they mean anything.
      int[] ints = new int[]{0, 0, this.numViews, this.likes, this.liked};
      int latitudeE6;
      if(hasLocation) {
         latitudeE6 = this.location.getLatitudeE6();
      } else {
         latitudeE6 = 0;
      }

      ints[0] = latitudeE6;
      int longitudeE6;
      if(hasLocation) {
         longitudeE6 = this.location.getLongitudeE6();
      } else {
         longitudeE6 = 0;
      }

      ints[1] = longitudeE6;
      parcel.writeIntArray(ints);
      // Timestamps travel as longs in the order first created, last updated, last viewed.
      parcel.writeLongArray(new long[]{this.firstCreated, this.lastUpdated, this.lastViewedTime});
   }
}
