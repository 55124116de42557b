/*
 * Wraps the private "tjd_setting" preferences with one getter and setter per key. Text values are
 * stored as strings and switches as booleans. Every write goes through apply(), which updates
 * memory at once and writes to disk in the background.
 */
package com.sellero.comm.views.calendar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small settings, as text and switches.
 */
public class SharedPreferenceUtil {

    final SharedPreferences mSp;

    public SharedPreferenceUtil(Context ctx) {
        mSp = ctx.getSharedPreferences("tjd_setting", Context.MODE_PRIVATE);
    }

    String Get(String key) {
        // A key that was never set reads as an empty string, not null.
        return mSp.getString(key, "");
    }

    void Set(String key, String val) {
        // Each write opens and applies its own editor, so several settings are never saved as one
        // unit.
        mSp.edit().putString(key, val).apply();
    }

    public String getTargetStep() { return Get("TargetStep"); }
    public void setTargetStep(String v) { Set("TargetStep", v); }
    public String getSedHour() { return Get("SedHour"); }
    public void setSedHour(String v) { Set("SedHour", v); }
    public String getSedMinute() { return Get("SedMinute"); }
    public void setSedMinute(String v) { Set("SedMinute", v); }
    public String getDrinkHour() { return Get("DrinkHour"); }
    public void setDrinkHour(String v) { Set("DrinkHour", v); }
    public String getDrinkMinute() { return Get("DrinkMinute"); }
    public void setDrinkMinute(String v) { Set("DrinkMinute", v); }
    public String getReciprocal() { return Get("Reciprocal"); }
    public void setReciprocal(String v) { Set("Reciprocal", v); }
    public String getMovTarget() { return Get("MovTarget"); }
    public void setMovTarget(String v) { Set("MovTarget", v); }
    public String getFMSex() { return Get("FMSex"); }
    public void setFMSex(String v) { Set("FMSex", v); }
    public String getU_Name() { return Get("U_Name"); }
    public void setU_Name(String v) { Set("U_Name", v); }

    /** The id of the alarm in the slot, or null. */
    public String getClockId(int slot) {
        // Unlike the text getters, an empty slot gives null here; the key is "ClockId" followed by
        // the slot number.
        return mSp.getString("ClockId" + slot, null);
    }

    public boolean getSwitchEnable(int clockId) {
        // Keyed by the clock id rather than the slot; an unset switch reads as false.
        return mSp.getBoolean("SwitchEnable" + clockId, false);
    }

    public void setTargetEnable(boolean v) { mSp.edit().putBoolean("TargetEnable", v).apply(); }
    public boolean getPwdEnable() { return mSp.getBoolean("PwdEnable", false); }
    public void setPwdEnable(boolean v) { mSp.edit().putBoolean("PwdEnable", v).apply(); }
    public boolean getPwdRemEnable() { return mSp.getBoolean("PwdRemEnable", false); }
    public void setPwdRemEnable(boolean v) { mSp.edit().putBoolean("PwdRemEnable", v).apply(); }
}
