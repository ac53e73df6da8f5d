package com.rentatix.rentatix.interfaces;

/**
 * What the tracker does with camera frames: assess them as a new trigger picture, or track the
 * known worlds.
 */
public enum TrackerMode {
	kTrackerAssessing, kTrackerTracking
}
