package com.rentatix.rentatix2.exceptions;

/**
 * An exception thrown when a delegate is missing from a receiver.
 */
public class DelegateNotFoundException extends NullPointerException {
  private static final long serialVersionUID = 1L;

  public DelegateNotFoundException(final String namespace) {
    // The message is the given namespace followed by " requires a delegate!".
    super(namespace + " requires a delegate!");
  }
}
