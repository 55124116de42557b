/*
 * updateOTA reads the image, starts a connection when the connect flag is 0 and posts Start to the
 * main thread. Start fails at once unless the file, the mac and a flag of 2 are all there. The
 * transfer then moves on events from the band link: the band's 2F sub 01 answer starts the blocks,
 * each successful write of an AB2F frame sends the next, and the sub 02 answer ends it. mSent is
 * the shared position: -1 before the band's go-ahead, 0 to mBlocks while blocks go, and mBlocks +
 * 1 once the take request is sent.
 */
package com.melroRen.tjdmain.ctrls;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.ByteUtil;
import com.tjd.comm.utils.Hex;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;
import com.tjd.tjdmain.devices.btv2.BTManager;

/**
 * Sends a firmware file to the band: it connects the band if needed, announces the size (command
 * 2F, sub 01), sends 16-byte blocks ("AB 2F index" + data) one after the other, and asks the band
 * to take the image (2F, sub 02). The band then restarts, so the link is closed. Progress counts
 * the blocks and the band's answer; it ends at total only when the band took the image.
 */
public class UpdateManager {

    public interface OnOTAUpdateListener {
        void progressChanged(int total, int progress);

        void startOTA(int progress);

        void finishOTA(boolean ok);
    }

    final Activity mActivity;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    OnOTAUpdateListener mListener;
    byte[] mImage;
    int mBlocks, mSent = -1;

    public UpdateManager(Activity act) {
        mActivity = act;
    }

    public void setOnOTAUpdateListener(OnOTAUpdateListener l) {
        mListener = l;
    }

    /** The file: a path, or a name in the app's files folder. */
    public void updateOTA(String file, final String mac) {
        mImage = ByteUtil.readFirmware(mActivity, file);
        if (mImage != null && mac != null && L4M.Get_Connect_flag() == 0) BTManager.Me().Connect(mac);
        // the caller sets its listener after this call, so every outcome, a missing file too, comes posted
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Start(mac);
            }
        });
    }

    void Start(String mac) {
        if (mImage == null || mac == null || L4M.Get_Connect_flag() != 2) {
            Finish(false);
            return;
        }
        // Blocks round up: a 1000-byte image makes 63, the last holding 8 bytes, and progress then
        // counts to 64 with the band's answer.
        mBlocks = (mImage.length + 15) / 16;
        BTManager.Me().SetOnIOCallback(1, null, new BTManager.BTMIOCallback() {
            @Override
            public void onIOSuccess(String tag) {
                // Only writes of AB2F frames while mSent is 0 to mBlocks move the transfer on, so
                // the size command's success at -1 and anything after the take request are
                // ignored.
                if (mSent >= 0 && mSent <= mBlocks && tag.startsWith("AB2F")) Next();
            }

            @Override
            public void onIOFailure(String tag) {
                Finish(false);
            }

            @Override
            public boolean onIOData(String flag, byte[] d) {
                // Frames that are too short or not of command 2F return false and are left for
                // other handlers; every 2F frame is consumed.
                if (d.length < 5 || d[2] != 0x2F) return false;
                // The mSent check means a repeated go-ahead starts nothing.
                if (d[3] == 1 && mSent < 0) {
                    if (mListener != null) mListener.startOTA(0);
                    mSent = 0;
                    Next();
                } else if (d[3] == 2) {
                    boolean ok = d[4] == 1;
                    // The listener is cleared before closing, and the link is closed only on
                    // success, since the band then restarts.
                    BTManager.Me().SetOnIOCallback(1, null, null);
                    if (ok) L4M.close_force();
                    if (ok && mListener != null) mListener.progressChanged(mBlocks + 1, mBlocks + 1);
                    Finish(ok);
                }
                return true;
            }
        });
        // The size is sent as four bytes, highest first.
        String size = Hex.GetOneValueHexStr((byte) (mImage.length >> 24)) + Hex.GetOneValueHexStr((byte) (mImage.length >> 16))
                + Hex.GetOneValueHexStr((byte) (mImage.length >> 8)) + Hex.GetOneValueHexStr((byte) mImage.length);
        if (BTManager.Me().OCmd(0, "", new String[]{BtPP_CH.Build_BrltFramePkg("AB", "2F", "01", size)}, 0) != 0) Finish(false);
    }

    /** Sends the next block; after the last, asks the band to take the image. */
    void Next() {
        if (mSent == mBlocks) {
            BTManager.Me().OCmd(0, "", new String[]{BtPP_CH.Build_BrltFramePkg("AB", "2F", "02", "")}, 0);
            mSent++;
            return;
        }
        byte[] f = new byte[20];
        f[0] = (byte) 0xAB;
        f[1] = 0x2F;
        f[2] = (byte) (mSent >> 8);
        f[3] = (byte) mSent;
        // The last block copies only the bytes that remain, and the rest of the frame stays zero.
        System.arraycopy(mImage, mSent * 16, f, 4, Math.min(16, mImage.length - mSent * 16));
        mSent++;
        BTManager.Me().SendData_direct(f);
        if (mListener != null) mListener.progressChanged(mBlocks + 1, mSent);
    }

    void Finish(boolean ok) {
        if (mListener != null) mListener.finishOTA(ok);
    }
}
