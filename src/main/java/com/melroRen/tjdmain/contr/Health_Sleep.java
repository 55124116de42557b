/*
 * Reads the sleep rows stored for one band between the start time on the given day and the end
 * time on the next, and sums them by level into minutes, hour-and-minute strings and a quality
 * code. HealthSleepData carries both the raw stretches and the totals. Health_TodayPedo and
 * Health_Trend call GetSleep_Data for the night before their day, with 22:00:00 and 10:00:00 as
 * the bounds. Each call also sets BaseContents.dataStr_Sleep to the day.
 */
package com.melroRen.tjdmain.contr;

import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * A night's sleep: from the start time of the day given to the end time of the next.
 */
public class Health_Sleep {

    /**
     * One stored stretch as it was read: its start, its level (0 awake, 1 light, 2 deep, matching
     * Sober, Light and Deep below) and its length in minutes.
     */
    public static class TimeSlpDiz {
        public String mStartTime;
        public int mLevel, mMinutes;
    }

    public static class HealthSleepData {
        public List<TimeSlpDiz> mTimeSlpDiz = new ArrayList<>();
        public String awakeHour, awakeMinute, lightHour, lightMinute, deepHour, deepMinute, sumHour, sumMinute;
        /** "0" poor, "1" fair, "2" good, "3" no sleep. */
        public String sleelLevel;
        /** Minutes awake, in light and in deep sleep, and all three. */
        public float Sober, Light, Deep, sum;
    }

    public static HealthSleepData GetSleep_Data(String mac, String date, String startTime, String endTime) {
        String day = L4DateUtils.getDate_1to01(date);
        BaseContents.dataStr_Sleep = day;
        String next = L4DateUtils.getDate_1to01(L4DateUtils.getDTStr_iToday(date, 1));
        HealthSleepData sd = new HealthSleepData();
        int[] min = new int[3];
        for (BaseDataList.UsrHealthRow r : new UsrHealthDO().getLists("sleep", mac, day + " " + startTime, next + " " + endTime)) {
            TimeSlpDiz t = new TimeSlpDiz();
            t.mStartTime = r.mTime;
            t.mLevel = r.mV1;
            t.mMinutes = r.mV2;
            sd.mTimeSlpDiz.add(t);
            // Only levels 0 to 2 count toward the totals; a row of any other level stays in the
            // list but adds nothing.
            if (r.mV1 >= 0 && r.mV1 < 3) min[r.mV1] += r.mV2;
        }
        sd.Sober = min[0];
        sd.Light = min[1];
        sd.Deep = min[2];
        sd.sum = min[0] + min[1] + min[2];
        // The hour strings and the quality use only light plus deep, while sum also holds the
        // awake minutes: 30 awake, 300 light and 120 deep give sum 450 but sumHour 7 and sumMinute
        // 0.
        int asleep = min[1] + min[2];
        sd.awakeHour = "" + min[0] / 60;
        sd.awakeMinute = "" + min[0] % 60;
        sd.lightHour = "" + min[1] / 60;
        sd.lightMinute = "" + min[1] % 60;
        sd.deepHour = "" + min[2] / 60;
        sd.deepMinute = "" + min[2] % 60;
        sd.sumHour = "" + asleep / 60;
        sd.sumMinute = "" + asleep % 60;
        // Good needs at least 7 hours asleep with deep at least a quarter of it. With 420 asleep
        // and 120 deep, 480 >= 420 gives "2"; with 100 deep, 400 falls short, so it is "1" because
        // 420 >= 300. Under 300 minutes is "0".
        sd.sleelLevel = asleep == 0 ? "3" : asleep >= 7 * 60 && min[2] * 4 >= asleep ? "2" : asleep >= 5 * 60 ? "1" : "0";
        return sd;
    }
}
