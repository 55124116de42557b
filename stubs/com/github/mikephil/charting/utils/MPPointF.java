/* Stand-in for MPAndroidChart (not served by Maven Central); only dead code in HealthSubFrmt_Sleep names it: members called, kept minimal. */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public final float x, y;

    public MPPointF(float x, float y) { this.x = x; this.y = y; }
}
