/*
 * Holds one plan reminder: its date, time, repeat, index and mEm as public ints, plus a title.
 */
package com.melroRen.tjdmain.contr;

/**
 * A plan reminder.
 */
public class BracltPlanSet {
    public static class PlanSetData {
        public int mYear, mMonth, mDay, mHour, mMinute, mRepeat, mIndex, mEm;
        public String mTitle;
    }
}
