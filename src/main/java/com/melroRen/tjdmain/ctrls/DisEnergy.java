/*
 * Converts a step count into a distance string and an energy string kept in two static fields. The
 * getters return these until the next successful Calculate_Distance_energy. Height and weight come
 * from the user profile, falling back to 170 cm and 60 kg when they cannot be read.
 */
package com.melroRen.tjdmain.ctrls;

import com.melroRen.tjdmain.L4M;

import java.text.DecimalFormat;

/**
 * Distance and energy of a step count, from the user's height, weight and unit: the stride is
 * 0.415 of the height, the energy 1.036 kcal for each kg and km.
 */
public class DisEnergy {

    static String mDistance = "0", mEnergy = "0";

    /** 1: metric (distance in metres), 0: imperial (in feet), -1: the steps are no number. */
    public static int Calculate_Distance_energy(String steps) {
        int n;
        try {
            n = Integer.parseInt(steps.trim());
        } catch (Exception e) {
            return -1;
        }
        // 10000 steps at 170 cm give 7055 m, shown as "7055.0", or 23146.0 feet; at 60 kg the
        // energy is 60 × 7.055 × 1.036 = 438.5 kcal.
        double metres = n * HeightCm() * 0.415 / 100;
        boolean imperial = L4M.GetUser_Unit().startsWith("IN");
        DecimalFormat one = new DecimalFormat("0.0");
        mDistance = imperial ? one.format(metres * 3.2808) : one.format(metres);
        mEnergy = one.format(WeightKg() * metres / 1000 * 1.036);
        return imperial ? 0 : 1;
    }

    public static String get_Calc_Distance() {
        return mDistance;
    }

    public static String get_Calc_energy_kcal() {
        return mEnergy;
    }

    /** "170CM", or 5'7" as feet and inches. */
    static double HeightCm() {
        String h = L4M.GetUser_Height();
        try {
            if (h.toUpperCase().contains("CM")) return Double.parseDouble(h.replaceAll("[^0-9.]", ""));
            String[] fi = h.replaceAll("[^0-9']", "").split("'");
            // Only digits and ' are kept, so 5'7" becomes 5 and 7, which is 67 inches or 170.18
            // cm; a plain 5' counts as 60 inches.
            return (Integer.parseInt(fi[0]) * 12 + (fi.length > 1 ? Integer.parseInt(fi[1]) : 0)) * 2.54;
        } catch (Exception e) {
            return 170;
        }
    }

    /** "60KG" or "132LB". */
    static double WeightKg() {
        String w = L4M.GetUser_Weight();
        try {
            double v = Double.parseDouble(w.replaceAll("[^0-9.]", ""));
            return w.toUpperCase().contains("LB") ? v * 0.4536 : v;
        } catch (Exception e) {
            return 60;
        }
    }
}
