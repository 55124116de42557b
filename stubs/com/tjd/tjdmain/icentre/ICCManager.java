/* Stand-in for the band vendor's SDK (not served by any registry): the page a sport run locks, kept across starts. */
package com.tjd.tjdmain.icentre;

import android.content.SharedPreferences;

public class ICCManager {

    static SharedPreferences mSp;

    public static void init() {
        mSp = ICC.mContext.getSharedPreferences("tjd_icc", 0);
    }

    public static void SetLockPage(String page) {
        mSp.edit().putString("LockPage", page).apply();
    }

    public static void ClearLockPage() {
        mSp.edit().remove("LockPage").apply();
    }

    /** The locked page, or null. */
    public static String GetLockPage() {
        return mSp == null ? null : mSp.getString("LockPage", null);
    }
}
