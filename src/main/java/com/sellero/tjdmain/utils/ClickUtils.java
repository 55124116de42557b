/*
 * Debounces taps app-wide through one static time that every caller shares.
 */
package com.sellero.tjdmain.utils;

import android.os.SystemClock;

public class ClickUtils {

    static long mLast;

    /** True for a tap within half a second of the one before, which is to be ignored. */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - mLast < 500;
        // The time is updated even for ignored taps, so a steady run of taps 400 ms apart stays
        // fast.
        mLast = now;
        return fast;
    }
}
