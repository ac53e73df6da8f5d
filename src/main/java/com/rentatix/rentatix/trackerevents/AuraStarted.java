package com.rentatix.rentatix.trackerevents;

/**
 * Tracker event naming a started aura and its world; both fields stay null unless set elsewhere.
 */
public class AuraStarted extends TrackerEvent
{
  private String auraId;
  private String worldId;

  public final String getWorldId()
  {
    return this.worldId;
  }

  public final String getAuraId()
  {
    return this.auraId;
  }
}
