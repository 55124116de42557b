/*
 * Holds the power mode as a single public int with no range checks.
 */
package com.melroRen.tjdmain.contr;

/**
 * The band's power mode.
 */
public class BracltPowerSet {
    public static class PowerModeSetData {
        public int mPower;
    }
}
