/*
 * Sends the text-protocol request for one track's stored points to the connected band and returns
 * whatever OCmder returns.
 */
package com.melroRen.tjdmain.contr;

import com.tjd.tjdmain.devices.btv2.BTManager;

/**
 * A band's track whose points are not on the phone yet.
 */
public class Sport_Track {

    /** Asks the band for the track's points (atom "X1,GPS2"); the history refreshes once they are stored. */
    public static int SynchGpsHisData(String trackID) {
        return BTManager.Me().OCmder(0, 0, "X1,GPS2", trackID, 3000);
    }
}
