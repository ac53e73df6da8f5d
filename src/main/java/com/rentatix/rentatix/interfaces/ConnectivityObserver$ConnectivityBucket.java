package com.rentatix.rentatix.interfaces;

public enum ConnectivityObserver$ConnectivityBucket {
	CONNECTIVITY_BUCKET_DOWN(0),
	CONNECTIVITY_BUCKET_MARGINAL(1),
	CONNECTIVITY_BUCKET_OK(2),
	CONNECTIVITY_BUCKET_GOOD(3),
	CONNECTIVITY_BUCKET_EXCELLENT(4),
	/**
	 * Uses 100 instead of 5, which leaves a gap after the graded buckets.
	 */
	CONNECTIVITY_BUCKET_UNKNOWN(100);
	
	private final int val;
	ConnectivityObserver$ConnectivityBucket(int val) {
		this.val = val;
	}
	public final int getValue() { return val; }
	
	/**
	 * Turns an int back into a bucket. Only 0 to 4 map to graded buckets; any other value,
	 * including 100, negatives and 5 to 99, gives UNKNOWN.
	 */
	public static ConnectivityObserver$ConnectivityBucket fromValue(int val) {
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
    		default:
    			return CONNECTIVITY_BUCKET_UNKNOWN;
		}
	}
}
