/* Stand-in for MPAndroidChart (not served by Maven Central); only dead code in HealthSubFrmt_Sleep names it: members called, kept minimal. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.PieData;

/**
 * Nothing is drawn: there is no onDraw, and the setters ignore their arguments, unlike
 * MPAndroidChart, whose PieChart stores them and renders the pie.
 */
public class PieChart extends View {
    final ComponentBase mDescription = new ComponentBase(), mLegend = new ComponentBase();
    PieData mData;

    public PieChart(Context ctx, AttributeSet attrs) { super(ctx, attrs); }
    public ComponentBase getDescription() { return mDescription; }
    public ComponentBase getLegend() { return mLegend; }
    public void setData(PieData data) { mData = data; invalidate(); }
    public void setUsePercentValues(boolean b) { }
    public void setExtraOffsets(float l, float t, float r, float b) { }
    public void setDragDecelerationFrictionCoef(float f) { }
    public void setDrawHoleEnabled(boolean b) { }
    public void setTransparentCircleColor(int c) { }
    public void setTransparentCircleAlpha(int a) { }
    public void setTransparentCircleRadius(float r) { }
    public void setRotationAngle(float a) { }
    public void setRotationEnabled(boolean b) { }
    public void setHighlightPerTapEnabled(boolean b) { }
    public void setDrawCenterText(boolean b) { }
    public void highlightValues(Object[] highs) { }
}
