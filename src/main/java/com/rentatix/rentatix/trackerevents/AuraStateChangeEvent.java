/*
 * Tracker event carrying an aura id, a world id and an ordered list of link and overlay id pairs
 * that make up the aura's state.
 */
package com.rentatix.rentatix.trackerevents;

import java.util.ArrayList;
import java.util.List;

public class AuraStateChangeEvent extends TrackerEvent
{
  private String auraId;
  /**
   * Sized by the capacity given to the constructor and filled by addStateElement; getState returns
   * this same list, not a copy.
   */
  private final List<AuraStateElement> state;
  private String worldId;

  public final void addStateElement(AuraStateElement element)
  {
    this.state.add(element);
  }

  /**
   * The capacity only presizes the list and does not cap the number of elements; both ids stay
   * null with this constructor.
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

  public final List<AuraStateElement> getState()
  {
    return this.state;
  }

  public static class AuraStateElement
  {
    private String linkId;
    private String overlayId;

    public AuraStateElement(String linkId, String overlayId)
    {
      this.linkId = linkId;
      this.overlayId = overlayId;
    }

    public final String getLinkId()
    {
      return this.linkId;
    }

    public final String getOverlayId()
    {
      return this.overlayId;
    }
  }
}
