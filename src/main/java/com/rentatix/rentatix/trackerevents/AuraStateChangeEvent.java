package com.rentatix.rentatix.trackerevents;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracker event carrying an aura's state as an ordered list of link and overlay pairs.
 */
public class AuraStateChangeEvent extends TrackerEvent
{
  private String auraId;
  private final List<AuraStateChangeEvent$AuraStateElement> state;
  private String worldId;

  public final void addStateElement(AuraStateChangeEvent$AuraStateElement element)
  {
    this.state.add(element);
  }

  /**
   * The capacity only presizes the list; it sets no limit on how many elements can be added.
   */
  public AuraStateChangeEvent(int capacity)
  {
    this.state = new ArrayList<>(capacity);
  }

  public AuraStateChangeEvent(String auraId, String worldId, int capacity)
  {
    this(capacity);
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

  /**
   * Returns the live list, not a copy, so changes by callers show up in this event.
   */
  public final List<AuraStateChangeEvent$AuraStateElement> getState()
  {
    return this.state;
  }
}
