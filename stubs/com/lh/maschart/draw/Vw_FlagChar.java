/* Stand-in for the chart library com.lh.maschart (not served by any registry): readings as flags, a high-low bar for pairs. */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class Vw_FlagChar extends Vw_Chart {

    public Vw_FlagChar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    void Draw(Canvas c) {
        for (int i = 0; i < mY.size(); i++) {
            Object v = mY.get(i);
            float hi = v instanceof int[] ? ((int[]) v)[0] : ((Number) v).floatValue();
            float lo = v instanceof int[] ? ((int[]) v)[1] : mYMin;
            c.drawLine(X(i), Y(lo), X(i), Y(hi), mLine);
            c.drawCircle(X(i), Y(hi), 6, mDot);
        }
    }
}
