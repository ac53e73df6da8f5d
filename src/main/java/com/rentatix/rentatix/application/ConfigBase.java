package com.rentatix.rentatix.application;

/**
 * Base of the library's configuration classes.
 */
public class ConfigBase {
}
