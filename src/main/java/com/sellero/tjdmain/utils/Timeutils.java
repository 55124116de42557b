/*
 * Counts elapsed seconds on the main looper, one tick a second, and shows them in the view.
 * startTimer resets the count to zero and starts it, puseTimer toggles between running and paused,
 * and stopTimer halts without resetting.
 */
package com.sellero.tjdmain.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts the seconds of a run into a TextView as "HH:mm:ss".
 */
public class Timeutils {

    final TextView mView;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    long mSeconds;
    boolean mRunning;
    final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            Show();
            mHandler.postDelayed(this, 1000);
        }
    };

    public Timeutils(TextView view) {
        mView = view;
    }

    public void startTimer() {
        mSeconds = 0;
        Show();
        // Forcing false makes the toggle below always start the count, even when it was already
        // running.
        mRunning = false;
        puseTimer();
    }

    /** Pauses a running count, or goes on with a paused one. */
    public void puseTimer() {
        mRunning = !mRunning;
        // Removing any pending tick first means a toggle never leaves two ticks queued.
        mHandler.removeCallbacks(mTick);
        if (mRunning) mHandler.postDelayed(mTick, 1000);
    }

    public void stopTimer() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    void Show() {
        // Hours are not wrapped, so 90061 seconds show as 25:01:01.
        mView.setText(String.format("%02d:%02d:%02d", mSeconds / 3600, mSeconds / 60 % 60, mSeconds % 60));
    }
}
