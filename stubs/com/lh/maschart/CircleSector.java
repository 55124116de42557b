/* Stand-in for the chart library com.lh.maschart (not served by any registry): a pie sector. */
package com.lh.maschart;

public class CircleSector {
    public final int value;
    public final String label;
    public final int color;

    public CircleSector(int value, String label, int argb) {
        this.value = value;
        this.label = label;
        this.color = argb;
    }
}
