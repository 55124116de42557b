/* Stand-in for MPAndroidChart (not served by Maven Central); only dead code in HealthSubFrmt_Sleep names it: members called, kept minimal. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet {
    public final List<PieEntry> entries;
    public List<Integer> colors;

    public PieDataSet(List<PieEntry> entries, String label) { this.entries = entries; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    /**
     * These setters keep nothing here, while MPAndroidChart's store their value for drawing.
     */
    public void setDrawIcons(boolean b) { }
    public void setDrawValues(boolean b) { }
    public void setSliceSpace(float f) { }
    public void setIconsOffset(MPPointF p) { }
    public void setSelectionShift(float f) { }
}
