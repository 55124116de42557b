package com.melroRen.tjdmain;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.tjd.tjdmain.devices.band.StandInBand;

import java.time.Duration;

/** The stand-in band, fresh from its file and connected the way the device screen connects it. */
public class BandTestSupport {

    public static StandInBand connect() {
        StandInBand.Reset();
        StandInBand band = StandInBand.Me();
        Dev.Cache_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.Id("mac")), "");
        idle();
        return band;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
