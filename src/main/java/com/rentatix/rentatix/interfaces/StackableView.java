/*
 * A view that can be shown or hidden and reports its stack position.
 */
package com.rentatix.rentatix.interfaces;

public interface StackableView {
	public void show();
	
	public void hide();
	
	public int getStackPosition();
}
