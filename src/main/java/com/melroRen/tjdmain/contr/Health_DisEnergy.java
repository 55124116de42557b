/*
 * Sums a day's "pedo" rows from UsrHealthDO into steps, metres and kcal, then formats them for the
 * distance and energy pages. The distance is shown in miles when the user's unit starts with "IN",
 * and in km otherwise.
 */
package com.melroRen.tjdmain.contr;

import com.melroRen.tjdmain.L4M;
import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.icentre.BaseDataList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A day's distance and energy, from the synced step rows.
 */
public class Health_DisEnergy {

    public static class DistancePageData {
        public String stepCnt, distance, distanceUnit, energy, disEnergy;
    }

    public static class EnergyDiz {
        /** The hour's time, and its kcal in tenths. */
        public String mDateTime, mCalorie;
    }

    public static class EnergyPageData {
        public String energy;
        public List<EnergyDiz> mEnergyDiz = new ArrayList<>();
    }

    /** The day ("yyyy-MM-dd"): steps, distance in km or miles, energy in kcal and kcal per km. */
    public static DistancePageData GetDistance(String mac, String day) {
        int steps = 0, metres = 0, kcal = 0;
        // As text, day + "~" sorts after every "yyyy-MM-dd HH:mm:ss" stamp that starts with that
        // day, so the range spans the whole day.
        for (BaseDataList.UsrHealthRow r : new UsrHealthDO().getLists("pedo", mac, day, day + "~")) {
            steps += r.mV1;
            metres += r.mV2;
            kcal += r.mV3;
        }
        DistancePageData d = new DistancePageData();
        d.stepCnt = "" + steps;
        d.distance = Distance(metres);
        d.distanceUnit = Miles() ? "mile" : "km";
        d.energy = "" + kcal;
        // The result is always kcal per kilometre, even when distance is shown in miles. For
        // example, 120 kcal over 2400 m gives "50.00", and zero metres gives "0" instead of
        // dividing by zero.
        d.disEnergy = metres == 0 ? "0" : new DecimalFormat("0.00").format(kcal / (metres / 1000.0));
        return d;
    }

    /** True when the user counts in miles. */
    static boolean Miles() {
        return L4M.GetUser_Unit().startsWith("IN");
    }

    /** Metres in the user's unit, km or miles, "0.00". */
    static String Distance(int metres) {
        // For example, 3218 m gives "3.22" in km, or 3218 / 1609.344 = 1.9996, which shows as
        // "2.00" in miles.
        return new DecimalFormat("0.00").format(Miles() ? metres / 1609.344 : metres / 1000.0);
    }

    /** The day's energy and its hourly rows. */
    public static EnergyPageData GetEnergy(String mac, String day) {
        EnergyPageData e = new EnergyPageData();
        int kcal = 0;
        for (BaseDataList.UsrHealthRow r : new UsrHealthDO().getLists("pedo", mac, day, day + "~")) {
            EnergyDiz d = new EnergyDiz();
            d.mDateTime = r.mTime;
            // For example, an hour's row with 12 kcal is shown as "120".
            d.mCalorie = "" + r.mV3 * 10;
            e.mEnergyDiz.add(d);
            kcal += r.mV3;
        }
        e.energy = "" + kcal;
        return e;
    }
}
