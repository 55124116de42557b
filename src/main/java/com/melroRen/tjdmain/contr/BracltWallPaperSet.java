/*
 * Holds the time position, colour, dial and background choices as six public ints, with no checks.
 */
package com.melroRen.tjdmain.contr;

/**
 * Watch face and wallpaper layout.
 */
public class BracltWallPaperSet {
    public static class WallPaperSetData {
        public int timePosition, timeTop, timeBottom, ContentColor, DialSelect, DefaultBg;
    }
}
