/*
 * Holds a battery level as a single public int with no range checks.
 */
package com.melroRen.tjdmain.contr;

/**
 * The band's battery level.
 */
public class BracltBatLevel {
    public static class BatLevel {
        public int batlevel;
    }
}
