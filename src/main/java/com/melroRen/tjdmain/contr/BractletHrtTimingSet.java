/*
 * Holds whether timed heart-rate measuring is on, as a single public boolean.
 */
package com.melroRen.tjdmain.contr;

/**
 * The timed heart-rate measurement switch.
 */
public class BractletHrtTimingSet {
    public static class HrtTimingSetData {
        public boolean mSw_timingHrt;
    }
}
