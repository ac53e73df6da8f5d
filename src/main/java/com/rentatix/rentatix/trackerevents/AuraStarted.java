package com.rentatix.rentatix.trackerevents;

/**
 * Tracker event naming a started aura and its world.
 */
public class AuraStarted extends TrackerEvent
{
  private String auraId;
  private String worldId;

  public AuraStarted(String auraId, String worldId)
  {
    this.auraId = auraId;
    this.worldId = worldId;
  }

  public final String getWorldId()
  {
    return this.worldId;
  }

  public final String getAuraId()
  {
    return this.auraId;
  }
}
