/*
 * Generic callback whose deliver method receives one value of type Target.
 */
package com.rentatix.rentatix.interfaces;

public interface NotifierWorker<Target> {

	public void deliver(Target source);
	
}
