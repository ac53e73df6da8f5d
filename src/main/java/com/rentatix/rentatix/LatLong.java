/*
 * Holds a fixed latitude and longitude in degrees and converts both ways with the E6 integers of
 * map points. The int and GeoPoint constructors divide by 1E6, while the E6 getters multiply back
 * and round, which is how toGeoPoint builds its point.
 */
package com.rentatix.rentatix;

import android.location.Location;

import com.google.android.maps.GeoPoint;

/**
 * A latitude and longitude in degrees. The int constructor takes microdegrees (E6), as written by
 * the parcels and used by map points.
 */
public final class LatLong
{
   private final double latitude;
   private final double longitude;

   public LatLong(double latitude, double longitude)
   {
      this.latitude = latitude;
      this.longitude = longitude;
   }

   public LatLong(int latitudeE6, int longitudeE6)
   {
      // The division is done in double, so 45123456 becomes 45.123456 and is not cut to 45.
      this(latitudeE6 / 1E6, longitudeE6 / 1E6);
   }

   public LatLong(Location location)
   {
      this(location.getLatitude(), location.getLongitude());
   }

   public LatLong(GeoPoint point)
   {
      this(point.getLatitudeE6(), point.getLongitudeE6());
   }

   public final double getLatitude()
   {
      return latitude;
   }

   public final double getLongitude()
   {
      return longitude;
   }

   public final int getLatitudeE6()
   {
      // Rounds to the nearest microdegree rather than truncating, so an int read in through the E6
      // constructor, such as 45123456, comes back unchanged even when the product lands just below
      // it.
      return (int) Math.round(latitude * 1E6);
   }

   public final int getLongitudeE6()
   {
      return (int) Math.round(longitude * 1E6);
   }

   public final GeoPoint toGeoPoint()
   {
      return new GeoPoint(getLatitudeE6(), getLongitudeE6());
   }

   @Override
   public String toString()
   {
      // Prints the degrees joined by a comma with no space, for example 45.5,-73.6.
      return latitude + "," + longitude;
   }
}
