/* Stand-in for the chart library com.lh.maschart (not served by any registry): a line chart. */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class Vw_BKLineChar extends Vw_Chart {

    public Vw_BKLineChar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    void Draw(Canvas c) {
        for (int i = 0; i < mY.size(); i++) {
            float y = Y(((Number) mY.get(i)).floatValue());
            if (i > 0) c.drawLine(X(i - 1), Y(((Number) mY.get(i - 1)).floatValue()), X(i), y, mLine);
            c.drawCircle(X(i), y, 5, mDot);
        }
    }
}
