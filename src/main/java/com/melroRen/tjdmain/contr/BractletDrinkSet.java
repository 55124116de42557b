/*
 * Holds the drink-reminder interval both as total minutes and as separate hour and minute fields.
 */
package com.melroRen.tjdmain.contr;

/**
 * The drink reminder's interval.
 */
public class BractletDrinkSet {
    public static class DrinkSetData {
        public int allminutes, hour, minute;
    }
}
