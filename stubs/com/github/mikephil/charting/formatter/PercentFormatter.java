/* Stand-in for MPAndroidChart (not served by Maven Central); only dead code in HealthSubFrmt_Sleep names it: members called, kept minimal. */
package com.github.mikephil.charting.formatter;

/**
 * Empty here, while MPAndroidChart's formats values with a percent sign.
 */
public class PercentFormatter {
}
