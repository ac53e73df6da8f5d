/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package com.rentatix.rentatix.application;

class EmptyHelper {
}
