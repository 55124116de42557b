/*
 * Holds the sedentary-reminder interval both as total minutes and as separate hour and minute
 * fields.
 */
package com.melroRen.tjdmain.contr;

/**
 * The sedentary reminder's interval.
 */
public class BractletSedentarySet {
    public static class SedentarySetData {
        public int allminutes, hour, minute;
    }
}
