/*
 * TrackerEvent subclass with no fields of its own, marking that something finished.
 */
package com.rentatix.rentatix.trackerevents;

public class AnythingFinished extends TrackerEvent
{
}
