/*
 * TrackerEvent subclass with no fields of its own, marking that something started.
 */
package com.rentatix.rentatix.trackerevents;

public class AnythingStarted extends TrackerEvent
{
}
