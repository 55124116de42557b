/*
 * Passes the total and step milliseconds straight to CDownTimer, adding nothing.
 */
package com.melroRen.tjdmain.utils;

import com.tjd.comm.utils.CDownTimer;

/**
 * The app's count-down: the SDK's, with the total and the step in milliseconds.
 */
public class L4CDownTimer extends CDownTimer {

    public L4CDownTimer(long totalMs, long stepMs) {
        super(totalMs, stepMs);
    }
}
