package com.rentatix.rentatix.trackerevents;

/**
 * One link and overlay pair inside an aura state change.
 */
public class AuraStateChangeEvent$AuraStateElement
{
  private String linkId;
  private String overlayId;

  public AuraStateChangeEvent$AuraStateElement(String linkId, String overlayId)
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
