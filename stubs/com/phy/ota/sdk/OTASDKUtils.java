/*
 * Stand-in for the second band vendor's firmware-update SDK (not served by any registry): it
 * sends the file to the stand-in band over its own link, in blocks, reporting progress from a
 * background thread, then completion or an error code. A flashed band restarts, ending the link.
 */
package com.phy.ota.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.tjd.tjdmain.devices.band.StandInBand;
import com.tjd.tjdmain.devices.btv2.BTManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OTASDKUtils {

    final UpdateFirewareCallBack mCb;

    public OTASDKUtils(Context ctx, UpdateFirewareCallBack cb) {
        mCb = cb;
    }

    public void updateFirware(final String mac, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StandInBand band = StandInBand.Me();
                if (mac == null || !band.Id("mac").equalsIgnoreCase(mac) || !band.inRange) {
                    mCb.onError(1006);
                    return;
                }
                byte[] img;
                try {
                    img = Files.readAllBytes(Paths.get(path));
                } catch (IOException | RuntimeException e) {
                    mCb.onError(1002);
                    return;
                }
                for (int sent = 0; sent < img.length; sent += 64) {
                    if (!band.inRange) {
                        mCb.onError(1007);
                        return;
                    }
                    mCb.onProcess(100f * Math.min(img.length, sent + 64) / img.length);
                }
                if (!band.Flash(img)) {
                    mCb.onError(1002);
                    return;
                }
                // the band restarts on its new firmware, which ends the link
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BTManager.Me().close_force();
                    }
                });
                mCb.onUpdateComplete();
            }
        }).start();
    }
}
