/* Stand-in for the band vendor's SDK (not served by any registry): a count-down that tells its end. */
package com.tjd.comm.utils;

import android.os.CountDownTimer;

public class CDownTimer {

    public interface OnFinishListener {
        void OnEnd();
    }

    final CountDownTimer mTimer;
    OnFinishListener mListener;

    public CDownTimer(long totalMs, long stepMs) {
        mTimer = new CountDownTimer(totalMs, stepMs) {
            @Override
            public void onTick(long left) {
            }

            @Override
            public void onFinish() {
                if (mListener != null) mListener.OnEnd();
            }
        };
    }

    public void setOnFinishListener(OnFinishListener l) {
        mListener = l;
    }

    public void start() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
    }
}
