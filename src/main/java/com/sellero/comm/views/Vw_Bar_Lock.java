/*
 * Tracks one horizontal drag per touch and draws a white knob at the finger, reporting an unlock
 * to the listener when released far enough right.
 */
package com.sellero.comm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Slide to unlock: a knob dragged to the right end opens the lock (state 1).
 */
public class Vw_Bar_Lock extends RelativeLayout {

    public interface OnLockOpenListener {
        void OnLockOpen(int LockState);
    }

    final Paint mKnob = new Paint();
    OnLockOpenListener mListener;
    float mX;
    boolean mDrag;

    public Vw_Bar_Lock(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Layouts skip onDraw unless told otherwise, and the knob is drawn there.
        setWillNotDraw(false);
        mKnob.setColor(Color.WHITE);
    }

    public void setOnLockOpenListener(OnLockOpenListener l) {
        mListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // only a slide that starts on the knob moves it
        if (e.getAction() == MotionEvent.ACTION_DOWN) mDrag = e.getX() <= getHeight();
        mX = mDrag ? Math.max(0, Math.min(e.getX(), getWidth())) : 0;
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Opens at 80% of the width: on a 500 px bar a release at x 400 or more calls
            // OnLockOpen(1).
            if (mDrag && mX >= getWidth() * 0.8f && mListener != null) mListener.OnLockOpen(1);
            mX = 0;
            mDrag = false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        float r = getHeight() / 2f;
        // The centre is kept between r and width minus r so the knob never leaves the bar.
        c.drawCircle(Math.max(r, Math.min(mX, getWidth() - r)), r, r * 0.8f, mKnob);
    }
}
