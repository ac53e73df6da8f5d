package com.rentatix.rentatix.trackerevents;

/**
 * Receives the tracker's events (set with TrackerInterface.setTrackerEventCallback).
 */
public interface TrackerEventHandler
{
  /**
   * One entry point for every event type; implementations tell the events apart by class.
   */
  void onTrackerEvent(TrackerEvent event);
}
