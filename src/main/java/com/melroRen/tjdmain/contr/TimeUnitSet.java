/*
 * Holds the three settings as plain ints, with no check of their range.
 */
package com.melroRen.tjdmain.contr;

/**
 * Language, time unit and distance unit, as sent.
 */
public class TimeUnitSet {
    public static class TimeUnitSetData {
        public int Sett1, Sett2, Sett3;
    }
}
