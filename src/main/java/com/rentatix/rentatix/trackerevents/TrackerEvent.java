package com.rentatix.rentatix.trackerevents;

/**
 * The base class of all events the tracker sends to its TrackerEventHandler.
 */
public abstract class TrackerEvent
{
}
