/*
 * Turns the switch row saved by FunSettDaoImpl into five booleans, in a fixed order by index.
 */
package com.melroRen.tjdmain.contr;

import android.app.Activity;

import com.melroRen.tjdmain.db.database.FunSettDaoImpl;

/**
 * The band's function switches as saved by FunSettDaoImpl; all off when never saved.
 */
public class Health_FunSwitch {

    public static class FunSwitchData {
        public boolean mSW_manage, mSW_sed, mSW_drink, mSW_camera, mSW_antilost;
    }

    public static FunSwitchData GetSwitchData(Activity ctx, String mac) {
        String[] s = FunSettDaoImpl.getInstance(ctx).Get(mac);
        FunSwitchData d = new FunSwitchData();
        if (s == null) return d;
        // Only the exact text "1" turns a switch on; any other value, or a missing row, leaves it
        // off.
        d.mSW_manage = "1".equals(s[0]);
        d.mSW_sed = "1".equals(s[1]);
        d.mSW_drink = "1".equals(s[2]);
        d.mSW_camera = "1".equals(s[3]);
        d.mSW_antilost = "1".equals(s[4]);
        return d;
    }
}
