/*
 * Draws up to five rows around the selected index and changes the selection only when a touch is
 * released, by the rows dragged since touch down; setData and setSelected keep the index inside
 * the list.
 */
package com.sellero.comm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: a drag up or down moves the selection one row at a time; the listener gets
 * the selected text.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    List<String> mData = new ArrayList<>();
    int mSel;
    float mDownY;
    onSelectListener mListener;

    public PickerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data;
        // Pulls the selection back to the last item when the new list is shorter; an empty list
        // gives 0.
        mSel = Math.min(mSel, Math.max(0, data.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        mSel = Math.max(0, Math.min(index, mData.size() - 1));
        invalidate();
    }

    public void setOnSelectListener(onSelectListener l) {
        mListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) mDownY = e.getY();
        if (e.getAction() == MotionEvent.ACTION_UP && !mData.isEmpty()) {
            // Dragging up moves to later items: in a 500 px view a row is 100, and a drag from y
            // 300 up to 140 rounds 1.6 to 2. The listener fires on every release, even with no
            // rows moved.
            int rows = Math.round((mDownY - e.getY()) / RowH());
            setSelected(mSel + rows);
            if (mListener != null) mListener.onSelect(mData.get(mSel));
        }
        return true;
    }

    float RowH() {
        // At least 1 so a view not yet laid out never divides by zero.
        return Math.max(1, getHeight() / 5f);
    }

    @Override
    protected void onDraw(Canvas c) {
        float h = RowH();
        for (int i = -2; i <= 2; i++) {
            int k = mSel + i;
            if (k < 0 || k >= mData.size()) continue;
            mPaint.setColor(i == 0 ? Color.parseColor("#2fb9f4") : Color.GRAY);
            mPaint.setTextSize(i == 0 ? h * 0.6f : h * 0.45f);
            c.drawText(mData.get(k), getWidth() / 2f, getHeight() / 2f + i * h + h * 0.2f, mPaint);
        }
    }
}
