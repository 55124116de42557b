/*
 * Holds do-not-disturb settings as four public ints, with start and end given in minutes.
 */
package com.melroRen.tjdmain.contr;

/**
 * Do-not-disturb time.
 */
public class BracltDisturbSet {
    public static class DisturbSetData {
        public int mRw, mSw, mStartMinute, mEndMinute;
    }
}
