/*
 * Makes a short toast from the Context that Applct.getInstance() returns; the caller still has to
 * call show().
 */
package com.sellero.comm.views;

import android.widget.Toast;

import com.sellero.zzaro.Applct;

/**
 * A short toast with the application's Context, so callers need none.
 */
public class Vw_Toast {

    public static Toast makeText(String text) {
        return Toast.makeText(Applct.getInstance(), text, Toast.LENGTH_SHORT);
    }
}
