/*
 * Gives device uptime in fractional seconds, so 1500 ms becomes 1.5.
 */
package com.rentatix.rentatix.application;

import android.os.SystemClock;

public final class SystemClockUtil {
    public static double uptimeSeconds() {
        return ((double)SystemClock.uptimeMillis() / 1000);
    }
}
