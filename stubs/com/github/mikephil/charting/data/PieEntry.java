/* Stand-in for MPAndroidChart (not served by Maven Central); only dead code in HealthSubFrmt_Sleep names it: members called, kept minimal. */
package com.github.mikephil.charting.data;

public class PieEntry {
    public final float value;
    public final String label;

    public PieEntry(float value, String label) { this.value = value; this.label = label; }
}
