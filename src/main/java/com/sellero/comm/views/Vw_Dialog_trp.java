/*
 * Shows a large number counting down once a second on the main thread, then dismisses itself and
 * calls the end callback with the starting count. The count is read from getReciprocal in the
 * settings when the dialog is built, and each show() restarts it from that value.
 */
package com.sellero.comm.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.sellero.comm.views.calendar.SharedPreferenceUtil;

/**
 * The count-down before a run: the seconds set in the sport settings (3 when none), then the
 * callback with them.
 */
public class Vw_Dialog_trp extends Dialog {

    public interface Itf_EndCB {
        void endcbFunc(int Trp);
    }

    final Handler mHandler = new Handler(Looper.getMainLooper());
    final TextView mText;
    final int mSeconds;
    int mLeft;
    Itf_EndCB mEnd;

    public Vw_Dialog_trp(Context ctx) {
        super(ctx);
        String r = new SharedPreferenceUtil(ctx).getReciprocal();
        mSeconds = r == null || r.isEmpty() ? 3 : Integer.parseInt(r);
        mText = new TextView(ctx);
        mText.setTextSize(64);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(80, 40, 80, 40);
        setContentView(mText);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        mLeft = mSeconds;
        Tick();
    }

    void Tick() {
        // With 3 seconds, show displays "3", then "2" and "1" a second apart. A second after "1"
        // mLeft is 0, so the dialog closes about three seconds after show and the callback gets 3.
        if (mLeft == 0) {
            dismiss();
            if (mEnd != null) mEnd.endcbFunc(mSeconds);
            return;
        }
        mText.setText("" + mLeft--);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Tick();
            }
        }, 1000);
    }

    public void set_EndCB(Itf_EndCB cb) {
        mEnd = cb;
    }
}
