/*
 * A TrackerEvent that carries no data; handlers tell it apart only by its class.
 */
package com.rentatix.rentatix.trackerevents;

public class FinishedAttachingEvent extends TrackerEvent
{
}
