/* Stand-in for the band vendor's SDK (not served by any registry): its log switch. */
package com.tjd.tjdmain;

public class L0M {
    public static boolean LogOn = false;

    public static void LLog_ENABLE(boolean on) {
        LogOn = on;
    }
}
