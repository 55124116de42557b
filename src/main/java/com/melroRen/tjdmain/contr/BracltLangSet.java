/*
 * Holds the language, time-unit and distance-unit settings as three public ints.
 */
package com.melroRen.tjdmain.contr;

/**
 * Language, time unit and distance unit, as read.
 */
public class BracltLangSet {
    public static class LangSetData {
        public int mLanguge, mTimeUnit, mDisUnit;
    }
}
