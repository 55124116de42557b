/*
 * Turns the alarm rows saved by ClockDaoImpl into page data: either a summary of clocks 0 to 4, or
 * the full fields of one clock. Each saved row is a string array: [0] the switch ("1" is on), [1]
 * repeat, [2] interval, [3] a day-flag string, [4] hour and [5] minute.
 */
package com.melroRen.tjdmain.contr;

import android.app.Activity;

import com.melroRen.tjdmain.db.database.ClockDaoImpl;

/**
 * The band's alarm clocks as saved by ClockDaoImpl.
 */
public class Health_Clock {

    public static class ClockAllData {
        public String mHour0, mHour1, mHour2, mHour3, mHour4;
        public String mMinute0, mMinute1, mMinute2, mMinute3, mMinute4;
        public boolean mSW0, mSW1, mSW2, mSW3, mSW4;
    }

    public static class ClockPageData {
        public String mHour, mMinute, mRepeat, mInterval;
        public byte[] mWeeks;
    }

    /** The five clocks; one never saved shows 0:00 and off. */
    public static ClockAllData GetTempClockAllData(Activity ctx, String mac) {
        String[][] c = new String[5][];
        for (int i = 0; i < 5; i++) {
            c[i] = ClockDaoImpl.getInstance(ctx).Get(mac, i);
            // A missing row is replaced by the switch "0", hour "0" and minute "00", so the
            // summary never holds nulls.
            if (c[i] == null) c[i] = new String[]{"0", "", "", "", "0", "00"};
        }
        ClockAllData d = new ClockAllData();
        d.mHour0 = c[0][4]; d.mMinute0 = c[0][5]; d.mSW0 = "1".equals(c[0][0]);
        d.mHour1 = c[1][4]; d.mMinute1 = c[1][5]; d.mSW1 = "1".equals(c[1][0]);
        d.mHour2 = c[2][4]; d.mMinute2 = c[2][5]; d.mSW2 = "1".equals(c[2][0]);
        d.mHour3 = c[3][4]; d.mMinute3 = c[3][5]; d.mSW3 = "1".equals(c[3][0]);
        d.mHour4 = c[4][4]; d.mMinute4 = c[4][5]; d.mSW4 = "1".equals(c[4][0]);
        return d;
    }

    /** The clock's fields; all null when it was never saved. */
    public static ClockPageData GetTempClockData(Activity ctx, String mac, int index) {
        String[] c = ClockDaoImpl.getInstance(ctx).Get(mac, index);
        ClockPageData d = new ClockPageData();
        if (c == null) return d;
        d.mRepeat = c[1];
        d.mInterval = c[2];
        d.mWeeks = new byte[8];
        // Only the first eight characters count, and only '1' sets a flag: "1010" gives flags
        // 1,0,1,0 with the last four left at 0.
        for (int i = 0; i < 8 && i < c[3].length(); i++) d.mWeeks[i] = (byte) (c[3].charAt(i) == '1' ? 1 : 0);
        d.mHour = c[4];
        d.mMinute = c[5];
        return d;
    }
}
