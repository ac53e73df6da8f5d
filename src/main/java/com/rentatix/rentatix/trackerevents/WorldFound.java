package com.rentatix.rentatix.trackerevents;

/**
 * Tracker event: a world (trigger) was recognised in the camera frames.
 */
public class WorldFound extends TrackerEvent
{
  private final String worldId;

  /**
   * The id is stored as given; null is not rejected.
   */
  public WorldFound(String worldId)
  {
    this.worldId = worldId;
  }

  public final String getWorldId()
  {
    return this.worldId;
  }
}
