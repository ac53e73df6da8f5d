package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

class WorldAddResponse extends InterfaceBase {

	// ---Public member variables ---

	public boolean ok;
	public String id;

	/**
	 *	Private default constructor; we never construct this class. Just a data holder.
	 */
	private WorldAddResponse(){}

}
