/*
 * Holds the display items twice: as raw bytes in bits0 and as eight named booleans.
 */
package com.melroRen.tjdmain.contr;

/**
 * The items the band's display shows.
 */
public class BractletUISet {
    public static class UISetData {
        public byte[] bits0;
        public boolean mSW_step, mSW_dis, mSW_kal, mSW_hear, mSW_pree, mSW_find, mSW_mac, mSW_shut;
    }
}
