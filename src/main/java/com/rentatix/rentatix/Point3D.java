package com.rentatix.rentatix;

/**
 * A point in the tracker's 3D space; read from JSON as {"x":..,"y":..,"z":..}.
 */
public class Point3D
{
   public double x;
   public double y;
   public double z;

   /**
    * Used when the point is read from JSON; all three coordinates start at 0.
    */
   public Point3D()
   {
   }

   public Point3D(double x, double y, double z)
   {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
