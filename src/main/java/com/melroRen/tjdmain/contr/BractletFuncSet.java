/*
 * Holds the function switches twice: as raw bytes in bits0 and as five named booleans.
 */
package com.melroRen.tjdmain.contr;

/**
 * The band's function switches.
 */
public class BractletFuncSet {
    public static class FuncSetData {
        public byte[] bits0;
        public boolean mSW_manage, mSW_sed, mSW_drink, mSW_camera, mSW_antilost;
    }
}
