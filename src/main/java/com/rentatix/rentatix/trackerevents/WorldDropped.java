package com.rentatix.rentatix.trackerevents;

/**
 * Tracker event: a world (trigger) is no longer seen.
 */
public class WorldDropped extends TrackerEvent
{
  private final String worldId;

  /**
   * The id is stored as given; null is not rejected.
   */
  public WorldDropped(String worldId)
  {
    this.worldId = worldId;
  }

  public final String getWorldId()
  {
    return this.worldId;
  }
}
