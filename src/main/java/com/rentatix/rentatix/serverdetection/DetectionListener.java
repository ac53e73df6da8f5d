/*
 * Empty marker interface in the server detection package; it declares no methods.
 */
package com.rentatix.rentatix.serverdetection;

public abstract interface DetectionListener
{
}
