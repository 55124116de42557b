/* Stand-in for the band vendor's SDK (not served by any registry): a found or connected band. */
package com.tjd.tjdmain.devices.btv2;

public class LeAEDevice {
    public String mAddr;
    public String mName;

    public LeAEDevice(String addr, String name) {
        mAddr = addr;
        mName = name;
    }
}
