package com.rentatix.rentatix.interfaces;

public interface RotationCentralListener {
	public void onRotationStarted();
	public void onRotationEnded();
}
