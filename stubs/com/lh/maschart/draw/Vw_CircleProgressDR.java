/* Stand-in for the chart library com.lh.maschart (not served by any registry): a ring filled to progress of target. */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class Vw_CircleProgressDR extends View {

    final Paint mBg = new Paint(Paint.ANTI_ALIAS_FLAG), mFg = new Paint(Paint.ANTI_ALIAS_FLAG),
            mInner = new Paint(Paint.ANTI_ALIAS_FLAG);
    int[] mColors = {Color.CYAN, Color.BLUE};
    float mBorder = 8, mInnerBorder = 2, mSpace = 4, mIndicator;
    boolean mShowInner;
    int mTarget = 1, mPro;

    public Vw_CircleProgressDR(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mBg.setStyle(Paint.Style.STROKE);
        mFg.setStyle(Paint.Style.STROKE);
        mInner.setStyle(Paint.Style.STROKE);
        mBg.setColor(Color.LTGRAY);
    }

    public void SetColorSweepGradient(int[] argb) { mColors = argb; }
    public void SetMainCircleborder(float w) { mBorder = w * getResources().getDisplayMetrics().density; }
    public void SetInnerCircleborder(float w) { mInnerBorder = w * getResources().getDisplayMetrics().density; }
    public void SetSpaceWidth(float w) { mSpace = w * getResources().getDisplayMetrics().density; }
    public void SetIndicatorRadius(float r) { mIndicator = r; }
    public void SetMainCircleBGColor(String rgb) { mBg.setColor(Color.parseColor(rgb)); }

    public void SetInnerCircleColor(boolean show, String rgb) {
        mShowInner = show;
        mInner.setColor(Color.parseColor(rgb));
    }

    public void SetTarget(int target) {
        mTarget = Math.max(1, target);
        invalidate();
    }

    public void SetPro(int pro) {
        mPro = pro;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        float r = Math.min(getWidth(), getHeight()) / 2f - mBorder;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        mBg.setStrokeWidth(mBorder);
        mFg.setStrokeWidth(mBorder);
        mFg.setShader(new SweepGradient(cx, cy, mColors, null));
        c.drawArc(box, 0, 360, false, mBg);
        c.drawArc(box, -90, 360f * Math.min(mPro, mTarget) / mTarget, false, mFg);
        if (mShowInner) {
            mInner.setStrokeWidth(mInnerBorder);
            c.drawCircle(cx, cy, r - mBorder / 2 - mSpace, mInner);
        }
    }
}
