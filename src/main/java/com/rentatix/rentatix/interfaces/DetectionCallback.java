package com.rentatix.rentatix.interfaces;

/**
 * 
 * Generic parent interface for receivers of detection events.
 *
 */
public interface DetectionCallback {
	
}
