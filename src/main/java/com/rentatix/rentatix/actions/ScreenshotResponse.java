package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

class ScreenshotResponse extends InterfaceBase {

	// ---Public member variables ---
	
	public String id;
	public String rev;
	public String url; 

	/**
	 *	Private default constructor; we never construct this class. Just a data holder.
	 */
	private ScreenshotResponse(){}
}
