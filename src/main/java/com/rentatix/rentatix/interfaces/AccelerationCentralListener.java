package com.rentatix.rentatix.interfaces;

public interface AccelerationCentralListener {
	public void onAccelerationStarted();
	public void onAccelerationStopped();
}
