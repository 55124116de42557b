/*
 * Keeps one settings store over a private SharedPreferences file, built lazily, and passes the
 * sport-run page lock through from ICCManager. SData() rebuilds the store whenever L4M.mContext is
 * a different object, so callers always get a store tied to the current context. Each setter
 * writes its single value through its own edit and apply.
 */
package com.melroRen.tjdmain;

import android.content.Context;
import android.content.SharedPreferences;

import com.tjd.tjdmain.icentre.ICCManager;

/**
 * The app's own small store of settings (SData) and the page a sport run locks.
 */
public class AppIC {

    static SData mSData;

    /** The store; L4M.Init must have given it the Context. */
    public static SData SData() {
        // The Context is compared by identity, so a new Context yields a new store over the same
        // "AppIC_SData" file.
        if (mSData == null || mSData.mCtx != L4M.mContext) mSData = new SData(L4M.mContext);
        return mSData;
    }

    /** The page locked by L4M.BTSetLockPage, or null. */
    public static String GetLockPage() {
        return ICCManager.GetLockPage();
    }

    public static class SData {
        final SharedPreferences mSp;
        final Context mCtx;

        SData(Context ctx) {
            mCtx = ctx;
            mSp = ctx.getSharedPreferences("AppIC_SData", Context.MODE_PRIVATE);
        }

        /** "" for a missing key. */
        public String getStringData(String key) {
            return mSp.getString(key, "");
        }

        public void setStringData(String key, String val) {
            mSp.edit().putString(key, val).apply();
        }

        /** 0 for a missing key. */
        public int getIntData(String key) {
            return mSp.getInt(key, 0);
        }

        public void setIntData(String key, int val) {
            mSp.edit().putInt(key, val).apply();
        }
    }
}
