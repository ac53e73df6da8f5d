/*
 * Connectivity callbacks plus two enums. ConnectionType names the kind of link and gives each kind
 * a number and a bandwidth ceiling. ConnectivityBucket grades quality from 0 to 4, with UNKNOWN at
 * 100, and can be looked up from an int.
 */
package com.rentatix.rentatix.interfaces;

public interface ConnectivityObserver {
	
    public void onConnected();
    public void onDisconnected();
    public void onConnectivityBucketChanged(ConnectivityBucket newBucket);

    public static enum ConnectionType {
        /**
         * NOSERVER and DOWN share the value 0, so getValue cannot tell them apart.
         */
        CONNECTION_NOSERVER(0),
        CONNECTION_DOWN(0),
        CONNECTION_CELL(5),
        CONNECTION_WIFI(6),
        CONNECTION_UNKNOWN(7);

        private final int val;
        ConnectionType(int val) {
        	this.val = val;
        }

        public final int getValue() { return val; }

        /**
         * The highest bandwidth taken for a connection of this type: none when down, at most the
         * good bucket on a cellular network, otherwise the excellent bucket.
         */
        public final double getMaxBandwidth() {
            // Worked example: CONNECTION_CELL gives 2080, while WIFI and UNKNOWN both fall through
            // to the default of 15000.
            switch (this) {
                case CONNECTION_NOSERVER:
                case CONNECTION_DOWN:
                    return 0;
                case CONNECTION_CELL:
                    return 2080;
                default:
                    return 15000;
            }
        }
    }

    public static enum ConnectivityBucket {
    	CONNECTIVITY_BUCKET_DOWN(0),
    	CONNECTIVITY_BUCKET_MARGINAL(1),
    	CONNECTIVITY_BUCKET_OK(2),
    	CONNECTIVITY_BUCKET_GOOD(3),
    	CONNECTIVITY_BUCKET_EXCELLENT(4),
    	/**
    	 * The value 100 keeps UNKNOWN apart from the ordered levels 0 to 4.
    	 */
    	CONNECTIVITY_BUCKET_UNKNOWN(100);
	
    	private final int val;
    	ConnectivityBucket(int val) {
    		this.val = val;
    	}
    	public final int getValue() { return val; }
	
    	public static ConnectivityBucket fromValue(int val) {
    		switch (val) {
        		case 0:
        			return CONNECTIVITY_BUCKET_DOWN;
        		case 1:
        			return CONNECTIVITY_BUCKET_MARGINAL;
        		case 2:
        			return CONNECTIVITY_BUCKET_OK;
        		case 3:
        			return CONNECTIVITY_BUCKET_GOOD;
        		case 4:
        			return CONNECTIVITY_BUCKET_EXCELLENT;
        		// Any int outside 0 to 4 maps to UNKNOWN; for example, fromValue(7) gives UNKNOWN.
        		// Because 100 also lands here, fromValue(getValue()) returns the same constant for
        		// every bucket.
        		default:
        			return CONNECTIVITY_BUCKET_UNKNOWN;
    		}
    	}
    }
}
