/*
 * Holds one alarm as plain public fields, with its day flags kept as a byte array.
 */
package com.melroRen.tjdmain.contr;

/**
 * One alarm clock of the band.
 */
public class AlarmClock {
    public static class AlarmClockData {
        public int clockId_int, clock_switch, interval, week, hours, minutes;
        /** The eight day flags sent to the band. */
        public byte[] weeks;
    }
}
