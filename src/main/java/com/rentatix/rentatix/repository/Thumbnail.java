/*
 * Holds one thumbnail entry of a sync payload; SyncPayload keeps only its id and data.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.interfaces.InterfaceBase;

public final class Thumbnail extends InterfaceBase {
	public String id;
	public String rev;
	public String data;

	public Thumbnail() {
	}
}
