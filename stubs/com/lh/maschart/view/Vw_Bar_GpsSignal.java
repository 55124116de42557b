/* Stand-in for the chart library com.lh.maschart (not served by any registry): a signal-strength bar with its name. */
package com.lh.maschart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Vw_Bar_GpsSignal extends View {

    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String mName = "";
    int mLevel, mMax = 2;

    public Vw_Bar_GpsSignal(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mPaint.setTextSize(24);
    }

    public void SetBarName(String name) {
        mName = name;
        invalidate();
    }

    /** The level, of max. */
    public void SetValue(int level, int max) {
        mLevel = level;
        mMax = Math.max(1, max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        mPaint.setColor(Color.WHITE);
        c.drawText(mName, 0, getHeight() * 0.7f, mPaint);
        float x0 = mPaint.measureText(mName) + 8, w = (getWidth() - x0) / (mMax + 1);
        for (int i = 0; i <= mMax; i++) {
            mPaint.setColor(i < mLevel + 1 && mLevel > 0 ? Color.GREEN : Color.GRAY);
            float h = getHeight() * (i + 1) / (mMax + 1f);
            c.drawRect(x0 + i * w, getHeight() - h, x0 + (i + 1) * w - 4, getHeight(), mPaint);
        }
    }
}
