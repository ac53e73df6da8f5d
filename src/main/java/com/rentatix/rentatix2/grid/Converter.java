/*
 * Turns a value of type A into a value of type R.
 */
package com.rentatix.rentatix2.grid;

public abstract interface Converter<R, A>
{
  public abstract R convert(A value);
}
