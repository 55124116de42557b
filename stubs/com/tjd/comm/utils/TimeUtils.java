/* Stand-in for the band vendor's SDK (not served by any registry): date helpers. */
package com.tjd.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /** Whole days from the date back to today: today 0, yesterday 1, a future day negative. */
    public static int LCnt_Today_inDTStr(String date, String fmt) {
        try {
            Date d = new SimpleDateFormat(fmt).parse(date);
            return (int) Math.round((dayStart(new Date()) - dayStart(d)) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** end - start in milliseconds, both "yyyy-MM-dd HH:mm:ss". */
    public static long GetDiffTMSec_inDTStr(String startDT, String endDT) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return f.parse(endDT).getTime() - f.parse(startDT).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static long dayStart(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
