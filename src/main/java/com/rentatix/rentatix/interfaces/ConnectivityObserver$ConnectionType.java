package com.rentatix.rentatix.interfaces;

public enum ConnectivityObserver$ConnectionType {
    CONNECTION_NOSERVER(0),
    /**
     * Shares value 0 with CONNECTION_NOSERVER, so getValue cannot tell these two apart.
     */
    CONNECTION_DOWN(0),
    CONNECTION_CELL(5),
    CONNECTION_WIFI(6),
    CONNECTION_UNKNOWN(7);

    private final int val;
    ConnectivityObserver$ConnectionType(int val) {
    	this.val = val;
    }

    public final int getValue() { return val; }
}
