package com.rentatix.rentatix.actions;

/**
 * Thrown by an action's validation hook when the action cannot run with the values it was given.
 */
public class InvalidActionException extends Exception {

	/**
	 * Exception is Serializable; a fixed id keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;

	public InvalidActionException(String message) {
		super(message);
	}
}
