package com.rentatix.rentatix.ui;

/**
 * The gesture MainOnTouchListener is in the middle of.
 */
enum GestureType {
	NONE, PRESS, PAN, ROTATE, ZOOM, MULTI
}
