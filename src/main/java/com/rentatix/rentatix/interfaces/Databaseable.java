package com.rentatix.rentatix.interfaces;

import android.content.ContentValues;

/**
 * Implemented by any object that needs to be saved to the database to ensure
 * it has the required methods to be inserted and looked up.
 *
 */
public interface Databaseable {
	/**
	 * 
	 * @return The database table to find the object on
	 */
	public String getTableName();
	
	/**
	 * 
	 * @return The ContentValues object, including the id, for inserting the object into the database
	 */
	public ContentValues getContentValuesWithId();
	
	/**
	 * 
	 * @return The ContentValues object for inserting the object into the database
	 */
	public ContentValues getContentValues();

	/**
	 * 
	 * @return The column used for the unique (_id) column
	 */
	public String getIdColumn();
	
	/**
	 * 
	 * @return The data for the unique (_id) column
	 */
	public String getId();
}
