/* Stand-in for the chart library com.lh.maschart (not served by any registry): a pie of sectors. */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lh.maschart.CircleSector;

import java.util.ArrayList;
import java.util.List;

public class Vw_PieChart extends View {

    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    List<CircleSector> mSectors = new ArrayList<>();
    float mSum;
    int mStart;

    public Vw_PieChart(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /** The sectors, their total and the angle the first starts at. */
    public void setReports(ArrayList<CircleSector> sectors, float sum, int startAngle) {
        mSectors = sectors;
        mSum = sum;
        mStart = startAngle;
    }

    public void setChartBgColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    @Override
    protected void onDraw(Canvas c) {
        if (mSum <= 0) return;
        float r = Math.min(getWidth(), getHeight()) / 2f - 8, a = mStart;
        RectF box = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        for (CircleSector s : mSectors) {
            mPaint.setColor(s.color);
            float sweep = 360f * s.value / mSum;
            c.drawArc(box, a, sweep, true, mPaint);
            a += sweep;
        }
    }
}
