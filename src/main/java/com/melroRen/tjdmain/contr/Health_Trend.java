/*
 * Builds the Trend charts for one band. For each of 24 hours, 7 or 30 days, or 12 months ending at
 * the given date, it sums steps, distance and energy, adds up light and deep sleep, and averages
 * heart rate and blood pressure from the stored rows. Points come out oldest first. Heart and
 * blood pressure points are added only where there are rows, so their label lists can be shorter
 * than the step and sleep lists. Each chart's top is then set by Max, and the night before the
 * date is read through Health_Sleep for the sleep breakdown.
 */
package com.melroRen.tjdmain.contr;

import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.icentre.BaseDataList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The Trend tab's charts: the day by hours (range 0), the week (1) and the month (2) by days
 * ending at the day given, and the year (3) by months ending at its month.
 */
public class Health_Trend {

    public static class Health_TrendPageData {
        public String stepUnit, calopieUnit, mileageUnit;
        public int maxSetp, maxDistance, maxenergy, maxSleep, maxHeart, maxbloodpress;
        public List<String> xData_step = new ArrayList<>(), xData_sleep = new ArrayList<>(),
                xData_heart = new ArrayList<>(), xData_bloodpress = new ArrayList<>();
        /** Distance in tenths of a km or mile, energy in tenths of a kcal, sleep in tenths of an hour. */
        public List<Integer> YValue_step = new ArrayList<>(), YValue_Distance = new ArrayList<>(),
                YValue_energy = new ArrayList<>(), YValue_sleep = new ArrayList<>(), YValue_heart = new ArrayList<>();
        /** High and low of each reading or average. */
        public List<int[]> YValue_bloodpress = new ArrayList<>();
        public int YValue_step_unit_flg, YValue_Distance_unit_flg;
        /** The night before the day, in minutes: awake, light, deep and all. */
        public float Sober, Light, Deep, sum;
    }

    public static Health_TrendPageData GetTrendData(String mac, String date, int range) {
        Health_TrendPageData t = new Health_TrendPageData();
        // A unit setting starting with "IN" selects miles; the flag records 2 for miles and 1 for
        // km, so readers know which unit the distance points are in.
        boolean miles = L4M.GetUser_Unit().startsWith("IN");
        t.stepUnit = "steps";
        t.calopieUnit = "kcal";
        t.mileageUnit = miles ? "mile" : "km";
        t.YValue_Distance_unit_flg = miles ? 2 : 1;
        Health_Sleep.HealthSleepData night = Health_Sleep.GetSleep_Data(mac, L4DateUtils.getDTStr_iToday(date, -1), "22:00:00", "10:00:00");
        t.Sober = night.Sober;
        t.Light = night.Light;
        t.Deep = night.Deep;
        t.sum = night.sum;

        Calendar end = Calendar.getInstance();
        // java.sql.Date.valueOf throws IllegalArgumentException unless the converted date is in
        // yyyy-mm-dd form.
        end.setTime(java.sql.Date.valueOf(L4DateUtils.getDate_1to01(date)));
        int n = range == 0 ? 24 : range == 1 ? 7 : range == 2 ? 30 : 12;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        UsrHealthDO db = new UsrHealthDO();
        // Counting i down from n-1 to 0 puts the oldest slot first: for range 1 on the 10th, i = 6
        // is the 4th and i = 0 is the 10th.
        for (int i = n - 1; i >= 0; i--) {
            Calendar c = (Calendar) end.clone();
            String from, to, label;
            if (range == 0) {
                // Hour slots use the prefix "yyyy-MM-dd HH", and n - 1 - i runs from 0 to 23 as i
                // falls.
                from = String.format("%s %02d", day.format(c.getTime()), n - 1 - i);
                to = from + "~";
                label = "" + (n - 1 - i);
            } else if (range == 3) {
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, -i);
                // Only the first seven characters, "yyyy-MM", are kept, so the slot takes in the
                // whole month; its label is the month number, 1 to 12.
                from = day.format(c.getTime()).substring(0, 7);
                to = from + "~";
                label = "" + (c.get(Calendar.MONTH) + 1);
            } else {
                c.add(Calendar.DAY_OF_MONTH, -i);
                from = day.format(c.getTime());
                to = from + "~";
                label = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
            }
            int steps = 0, metres = 0, kcal = 0;
            for (BaseDataList.UsrHealthRow r : db.getLists("pedo", mac, from, to)) {
                steps += r.mV1;
                metres += r.mV2;
                kcal += r.mV3;
            }
            t.xData_step.add(label);
            t.YValue_step.add(steps);
            // Tenths of a km or mile: 2345 m gives 23 (2.3 km), or 2345 / 160.9344 = 14.57,
            // rounded to 15 (1.5 miles).
            t.YValue_Distance.add((int) Math.round(miles ? metres / 160.9344 : metres / 100.0));
            t.YValue_energy.add(kcal * 10);
            int slept = 0;
            // Every nonzero level counts as sleep, so awake minutes are left out; slept / 6 turns
            // minutes into tenths of an hour, so 450 minutes gives 75.
            for (BaseDataList.UsrHealthRow r : db.getLists("sleep", mac, from, to)) if (r.mV1 != 0) slept += r.mV2;
            t.xData_sleep.add(label);
            t.YValue_sleep.add(slept / 6);
            List<BaseDataList.UsrHealthRow> hr = db.getLists("heart", mac, from, to);
            if (!hr.isEmpty()) {
                int s = 0;
                for (BaseDataList.UsrHealthRow r : hr) s += r.mV1;
                t.xData_heart.add(label);
                // The slot's readings are averaged as integers, rounding down.
                t.YValue_heart.add(s / hr.size());
            }
            List<BaseDataList.UsrHealthRow> bp = db.getLists("bp", mac, from, to);
            if (!bp.isEmpty()) {
                int h = 0, l = 0;
                for (BaseDataList.UsrHealthRow r : bp) {
                    h += r.mV1;
                    l += r.mV2;
                }
                t.xData_bloodpress.add(label);
                t.YValue_bloodpress.add(new int[]{h / bp.size(), l / bp.size()});
            }
        }
        t.maxSetp = Max(t.YValue_step);
        t.maxDistance = Max(t.YValue_Distance);
        t.maxenergy = Max(t.YValue_energy);
        t.maxSleep = Max(t.YValue_sleep);
        // The heart and blood pressure axes are never below 200; the blood pressure axis rises to
        // the highest average high value.
        t.maxHeart = Math.max(Max(t.YValue_heart), 200);
        t.maxbloodpress = 200;
        for (int[] v : t.YValue_bloodpress) t.maxbloodpress = Math.max(t.maxbloodpress, v[0]);
        return t;
    }

    /** The largest value rounded up to a step of ten, at least 10. */
    static int Max(List<Integer> v) {
        int m = 10;
        for (int x : v) m = Math.max(m, x);
        // Rounds up to the next multiple of ten: 37 gives 40, 40 stays 40, and an empty or
        // all-zero list gives 10.
        return (m + 9) / 10 * 10;
    }
}
