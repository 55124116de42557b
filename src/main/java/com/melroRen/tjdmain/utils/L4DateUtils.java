/*
 * Converts between the screens' unpadded date text and the store's padded form, and sums the
 * band's step history into daily figures. Every date reader goes through parse, which falls back
 * to the current moment when the text does not match.
 */
package com.melroRen.tjdmain.utils;

import android.content.Context;

import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.icentre.BaseDataList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Dates as the screens show them ("yyyy-M-d") and as the store files them ("yyyy-MM-dd").
 */
public class L4DateUtils {

    static final String SHOW = "yyyy-M-d";

    /** Today, as shown. */
    public static String getDate() {
        return new SimpleDateFormat(SHOW).format(new Date());
    }

    /** The shown date moved by the days given, as shown. */
    public static String getDTStr_iToday(String date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(date));
        // Calendar carries across month and year ends, so adding 1 to the last day of a month
        // gives the first of the next.
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(SHOW).format(c.getTime());
    }

    /** A shown date, zero-padded: "2026-1-5" gives "2026-01-05". */
    public static String getDate_1to01(String date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(parse(date));
    }

    /** Milliseconds from one "yyyy-MM-dd HH:mm:ss" to another; 0 when either is unreadable. */
    public static long getLongTime(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Negative when end is earlier; "... 10:00:00" to "... 10:01:30" on the same day gives
            // 90000.
            return f.parse(end).getTime() - f.parse(start).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A date for outside China: "yyyy-M-d" as "MM-dd-yyyy". */
    public static String getInDTStr(String date) {
        return new SimpleDateFormat("MM-dd-yyyy").format(parse(date));
    }

    public static String getYear() {
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    /** The country of the device's language, e.g. "CN". */
    public static String get_LocalCountryStr(Context ctx) {
        return ctx.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The band's daily steps: "average@@@most@@@distance in km" over the synced days, or null with none. */
    public static String getTidyStepSt(String mac) {
        Map<String, int[]> days = new TreeMap<>();
        for (BaseDataList.UsrHealthRow r : new UsrHealthDO().getLists("pedo", mac, "", "~")) {
            // The first ten characters of the row time are the day, so rows of one day add into
            // one entry: index 0 sums mV1, index 1 sums mV2.
            int[] d = days.computeIfAbsent(r.mTime.substring(0, 10), k -> new int[2]);
            d[0] += r.mV1;
            d[1] += r.mV2;
        }
        if (days.isEmpty()) return null;
        int sum = 0, max = 0, m = 0;
        for (int[] d : days.values()) {
            sum += d[0];
            max = Math.max(max, d[0]);
            m += d[1];
        }
        // The average is an integer division over days, while the distance is the total mV2 of all
        // days divided by 1000: days of 5000 and 8001 steps give "6500@@@8001@@@...".
        return sum / days.size() + "@@@" + max + "@@@" + new java.text.DecimalFormat("0.00").format(m / 1000.0);
    }

    public static String getCrtValStr(String v, String dflt) {
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** The whole number in the text, 0 when there is none. */
    public static int getCrtValInt(String v) {
        try {
            // Parsing as float lets "12.7" through and the cast truncates it to 12; null or other
            // text lands in the catch.
            return (int) Float.parseFloat(v);
        } catch (Exception e) {
            return 0;
        }
    }

    static Date parse(String date) {
        try {
            // Trims first; text that does not match yields the current time instead of an
            // exception.
            return new SimpleDateFormat(SHOW).parse(date.trim());
        } catch (ParseException e) {
            return new Date();
        }
    }
}
