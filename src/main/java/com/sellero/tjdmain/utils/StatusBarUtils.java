/*
 * Sets a screen's status bar to a colour resource, resolved through the activity's resources.
 */
package com.sellero.tjdmain.utils;

import android.app.Activity;

/**
 * The colour of the status bar above a screen.
 */
public class StatusBarUtils {

    public static void setWindowStatusBarColor(Activity act, int colorResId) {
        act.getWindow().setStatusBarColor(act.getResources().getColor(colorResId));
    }
}
