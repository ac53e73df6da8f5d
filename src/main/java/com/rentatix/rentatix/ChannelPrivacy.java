/*
 * Maps the two privacy settings to the string used by the server and the integer stored in the
 * database, and back again.
 */
package com.rentatix.rentatix;

/**
 * This enum represents the possible privacy settings of an Rentatix channel.
 */
public enum ChannelPrivacy {
	PUBLIC("public", 0),
	
	PRIVATE("private", 1);
	
//=========================================================================================================
	
	private final String serverValue;
	
	private final int dbValue;
	
	private ChannelPrivacy(final String serverValue, final int dbValue) {
		this.serverValue = serverValue;
		this.dbValue = dbValue;
	}
	
	public final String getServerValue() {
		return serverValue;
	}
	
	public final int getDbValue() {
		return dbValue;
	}
	
//=========================================================================================================
	
	public static ChannelPrivacy fromServerValue(final String serverValue) {
		// Only an exact, case-sensitive match of "private" gives PRIVATE; null or any other string
		// falls back to PUBLIC.
		return (serverValue != null && serverValue.equals(PRIVATE.getServerValue())) ? PRIVATE : PUBLIC;
	}
	
	public static ChannelPrivacy fromDbValue(final int dbValue) {
		// Any integer other than PRIVATE's 1, such as 0, 2 or -1, maps to PUBLIC.
		return (dbValue == PRIVATE.getDbValue()) ? PRIVATE : PUBLIC;
	}
}
