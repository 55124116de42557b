/*
 * Keeps one shared, non-cancelable progress dialog in static fields. Start closes any earlier one,
 * shows the new one and starts a timer of ms milliseconds; when the timer ends it closes the
 * dialog and then runs the caller's onEnd. Stop cancels the timer first, so onEnd does not run.
 */
package com.sellero.comm.views;

import android.app.Activity;
import android.app.ProgressDialog;

import com.sellero.zzaro.R;
import com.tjd.comm.utils.CDownTimer;

/**
 * A modal spinner that closes itself after its time and then calls OnEnd; Stop closes it before
 * and cancels that.
 */
public class Vw_Dialog_Progress {

    static ProgressDialog mDialog;
    static CDownTimer mTimer;

    public static void Start(Activity act, String msg, int ms) {
        Start(act, msg, ms, null);
    }

    public static void Start(Activity act, String msg, int ms, final CDownTimer.OnFinishListener onEnd) {
        Stop(act, null);
        mDialog = new ProgressDialog(act);
        // A null msg falls back to the strid_waiting string.
        mDialog.setMessage(msg != null ? msg : act.getString(R.string.strid_waiting));
        mDialog.setCancelable(false);
        mDialog.show();
        mTimer = new CDownTimer(ms, 1000);
        mTimer.setOnFinishListener(new CDownTimer.OnFinishListener() {
            @Override
            public void OnEnd() {
                // Closes before calling onEnd, so the callback may start a new dialog without that
                // dialog being dismissed here.
                Close();
                if (onEnd != null) onEnd.OnEnd();
            }
        });
        mTimer.start();
    }

    public static void Stop(Activity act, String msg) {
        if (mTimer != null) mTimer.cancel();
        Close();
    }

    static void Close() {
        mTimer = null;
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
    }
}
