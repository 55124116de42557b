/*
 * Draws one filled rectangle at offset mX, as tall as the view and one page's share of the width
 * wide. Setting the page count or the offset redraws it, and moveIndicator_to animates the offset
 * between two x values.
 */
package com.sellero.comm.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under the pages that marks the page shown: one segment for each page.
 */
public class Vw_PageIndicator extends View {

    final Paint mPaint = new Paint();
    int mNum = 1, mX;

    public Vw_PageIndicator(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mPaint.setColor(Color.parseColor("#2fb9f4"));
    }

    public void SetIndicator_Num(int num) {
        // A count below 1 becomes 1, so get_Indicator_w never divides by zero.
        mNum = Math.max(1, num);
        invalidate();
    }

    public void setIndicator_page(int page) {
        // For a 300-pixel view with 3 pages, page 2 moves the bar to x 200, covering 200 to 300.
        moveIndicator(page * get_Indicator_w());
    }

    /** Pixels a page takes on the bar. */
    public int get_Indicator_w() {
        return getWidth() / mNum;
    }

    public void moveIndicator(int x) {
        mX = x;
        invalidate();
    }

    public void moveIndicator_to(int fromX, int toX) {
        ValueAnimator a = ValueAnimator.ofInt(fromX, toX);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator v) {
                moveIndicator((Integer) v.getAnimatedValue());
            }
        });
        a.start();
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawRect(mX, 0, mX + get_Indicator_w(), getHeight(), mPaint);
    }
}
