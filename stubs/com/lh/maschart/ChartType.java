/* Stand-in for the chart library com.lh.maschart (not served by any registry): chart kinds. */
package com.lh.maschart;

public class ChartType {

    /** What the x axis counts: values (hours), days of a week, days of a month, months. */
    public static class AxisType {
        public static final int VALUE = 0, WEEK = 1, MONTH = 2, YEAR = 3;
    }

    public enum BKLineType {
        Straightline, Curvedline
    }
}
