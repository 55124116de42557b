/*
 * Holds the sleep period as two public strings, the start time and the end time.
 */
package com.melroRen.tjdmain.contr;

/**
 * The band's sleep time.
 */
public class BracltSleepSet {
    public static class SleepSetData {
        public String startTime, endTime;
    }
}
