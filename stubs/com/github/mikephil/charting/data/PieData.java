/* Stand-in for MPAndroidChart (not served by Maven Central); only dead code in HealthSubFrmt_Sleep names it: members called, kept minimal. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    public final PieDataSet set;

    public PieData(PieDataSet set) { this.set = set; }
    /**
     * These ignore their arguments; MPAndroidChart's PieData applies them to its data sets.
     */
    public void setValueFormatter(PercentFormatter f) { }
    public void setValueTextSize(float s) { }
    public void setValueTextColor(int c) { }
}
