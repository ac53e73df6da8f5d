/*
 * Immutable holder for one int, set once at construction and read back through getValue.
 */
package com.rentatix.rentatix.common;

public final class IntValue {
    private final int value;
    private final int reserved;

    public IntValue(int value) {
        this.reserved = 0;
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
