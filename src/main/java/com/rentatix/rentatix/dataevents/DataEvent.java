/*
 * Common base type for this package's events; it declares no methods.
 */
package com.rentatix.rentatix.dataevents;

public abstract class DataEvent
{
    private int type;
}
