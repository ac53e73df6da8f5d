/*
 * Nine channel flag constants; declaration order fixes each ordinal, with NADA at zero.
 */
package com.rentatix.rentatix.repository;

public enum ChannelFlags {
	NADA, POPULAR, RECENT, RECOMMENDED, SUBSCRIBED,
	ALL, MY, NEARBY, SUPER
}
