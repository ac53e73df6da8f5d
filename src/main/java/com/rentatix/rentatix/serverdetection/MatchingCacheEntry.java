/*
 * Holds one row of the matchingCache table, a match uuid and its expiry time. It is built from a
 * Cursor and written back as ContentValues through the Databaseable methods.
 */
package com.rentatix.rentatix.serverdetection;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MatchingCacheEntry
  implements Databaseable
{
  /**
   * Lists the columns in the order uuid, expiryTime, the same keys the constructor reads and the
   * content values write.
   */
  public static final List<String> columnNames = Collections.unmodifiableList(Arrays.asList(new String[] { "uuid", "expiryTime" }));
  private final String matchUuid;
  private final long expiryTime;

  public MatchingCacheEntry(Cursor cursor)
  {
    // The cursor must already be positioned on a row that has both columns.
    this.matchUuid = cursor.getString(cursor.getColumnIndex("uuid"));
    this.expiryTime = cursor.getLong(cursor.getColumnIndex("expiryTime"));
  }

  @Override
  public final String getTableName()
  {
    return "matchingCache";
  }

  @Override
  public final ContentValues getContentValuesWithId()
  {
    // Holds the same values as getContentValues plus the uuid key, for writes that include the id.
    ContentValues values = getContentValues();
    values.put("uuid", this.matchUuid);
    return values;
  }

  @Override
  public final ContentValues getContentValues()
  {
    ContentValues values = new ContentValues();
    values.put("expiryTime", Long.valueOf(this.expiryTime));
    return values;
  }

  @Override
  public final String getIdColumn()
  {
    return "uuid";
  }

  @Override
  public final String getId()
  {
    return this.matchUuid;
  }
}
