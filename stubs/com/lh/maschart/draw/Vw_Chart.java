/*
 * Stand-in for the chart library com.lh.maschart (not served by any registry): what its axis
 * charts share: margins, colours, the y range and the values given, drawn from left to right.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lh.maschart.ChartType;

import java.util.ArrayList;
import java.util.List;

public abstract class Vw_Chart extends View {

    public static class Constant {
        public float margin_top, margin_bottom;
    }

    public final Constant mConstant = new Constant();
    final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG), mDot = new Paint(Paint.ANTI_ALIAS_FLAG),
            mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    List<String> mX = new ArrayList<>();
    List<?> mY = new ArrayList<>();
    int mYMin, mYMax = 10, mStyle;
    float mYK = 1;
    ChartType.BKLineType mLineType = ChartType.BKLineType.Straightline;

    public Vw_Chart(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mLine.setStrokeWidth(4);
        mText.setTextSize(24);
        mText.setColor(0xFF888888);
    }

    public void setChartBgColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setPointColor(int lineRes, int dotRes) {
        mLine.setColor(getResources().getColor(lineRes));
        mDot.setColor(getResources().getColor(dotRes));
    }

    public void setXAxis(int a, int b, int c, int d) {
    }

    public void setYAxis(int min, int max, int c, int steps) {
        mYMin = min;
        mYMax = Math.max(min + 1, max);
    }

    /** The labels of the x axis and one value (or high and low, as int[]) for each. */
    public void setReports(List<String> x, List<?> y) {
        mX = x;
        mY = y;
    }

    public void setChartStyle(int axisType) {
        mStyle = axisType;
    }

    public void setLineType(ChartType.BKLineType type) {
        mLineType = type;
    }

    /** The y labels are the values times k. */
    public void SetYK(float k, String fmt) {
        mYK = k;
    }

    float X(int i) {
        return getWidth() * (i + 0.5f) / Math.max(1, mX.size());
    }

    float Y(float v) {
        float top = mConstant.margin_top, bottom = getHeight() - mConstant.margin_bottom;
        return bottom - (bottom - top) * (v - mYMin) / (mYMax - mYMin);
    }

    @Override
    protected void onDraw(Canvas c) {
        for (int i = 0; i < mX.size(); i++) c.drawText(mX.get(i), X(i) - 10, getHeight() - 8, mText);
        c.drawText("" + Math.round(mYMax * mYK), 4, mConstant.margin_top, mText);
        Draw(c);
    }

    abstract void Draw(Canvas c);
}
