/*
 * A TrackerEvent with no fields; handlers tell it apart only by its class.
 */
package com.rentatix.rentatix.trackerevents;

public class StartedDetachingEvent extends TrackerEvent
{
}
