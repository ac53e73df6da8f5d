package com.rentatix.rentatix.interfaces;

public interface ConnectivityObserver {
	
    public void onConnected();
    public void onDisconnected();
    /**
     * Reports the new bucket only; the previous one is not passed.
     */
    public void onConnectivityBucketChanged(ConnectivityObserver$ConnectivityBucket newBucket);
}
