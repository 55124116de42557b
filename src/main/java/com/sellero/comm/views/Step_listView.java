/*
 * Makes the list as tall as all its rows.
 */
package com.sellero.comm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list as tall as its rows, for use inside a scrolling page.
 */
public class Step_listView extends ListView {

    public Step_listView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting by 2 gives the largest size a MeasureSpec can hold; AT_MOST lets the list
        // measure every row.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
