/*
 * Empty abstract base class with no members or behaviour.
 */
package com.rentatix.rentatix.interfaces;

public abstract class InterfaceBase {

}
