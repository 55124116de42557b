/*
 * Reads a day's heart-rate and blood-pressure rows from UsrHealthDO for the pages, and runs one
 * live measurement at a time on the band. Measure checks the link and the band's support,
 * registers a notify callback on slot 1, and then sends the start command. The callback reports
 * the band's answers on the main looper and removes itself once the result arrives. Stop removes
 * the callback, sends the end command and tells the listener how the measurement closed.
 */
package com.melroRen.tjdmain.contr;

import android.os.Handler;
import android.os.Looper;

import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's heart-rate and blood-pressure readings, and the live measurements on the band: command
 * 05 (heart rate) or 06 (blood pressure) with sub-code 01 starts one, 03 ends it; the band answers
 * 01 while it measures and 02 with the result, which the SDK files before it is told here.
 */
public class Health_HeartBldPrs {

    public static class HrtDiz {
        public String mMsrTime, mHrtRate;
    }

    public static class HeartPageData {
        public String HeartRate;
        public List<HrtDiz> mHrtDiz = new ArrayList<>();
    }

    public static class BldPrsDiz {
        public String mMsrTime, mHPress, mLPress;
    }

    public static class BloodPrsData {
        public String BloodPrs;
        public List<BldPrsDiz> mBldPrsDiz = new ArrayList<>();
    }

    public interface HeartResultListener {
        void OnErr(String type, String arg);

        void OnOpen(String type);

        void OnClose(String type);

        void OnData(String type, String arg);
    }

    public interface BldPrsResultListener extends HeartResultListener {
    }

    static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These are the listeners of the running measurements, kept so the Force* methods can tell
     * them that the measurement closed.
     */
    static HeartResultListener mHeartL, mBldPrsL;

    /** The heart page opens: no measurement runs. */
    public static void InitData() {
        mHeartL = null;
    }

    /** The blood-pressure page opens: no measurement runs. */
    public static void InitBPData() {
        mBldPrsL = null;
    }

    public static HeartPageData GetHeart_Data(String mac, String date) {
        String day = L4DateUtils.getDate_1to01(date);
        HeartPageData hd = new HeartPageData();
        for (BaseDataList.UsrHealthRow r : new UsrHealthDO().getLists("heart", mac, day, day + "~")) {
            HrtDiz d = new HrtDiz();
            d.mMsrTime = r.mTime;
            d.mHrtRate = "" + r.mV1;
            hd.mHrtDiz.add(d);
        }
        // The page shows the last row's rate: with rows at 70 and 82 it shows "82", and with no
        // rows it shows "0".
        hd.HeartRate = hd.mHrtDiz.isEmpty() ? "0" : hd.mHrtDiz.get(hd.mHrtDiz.size() - 1).mHrtRate;
        return hd;
    }

    public static BloodPrsData GetBloodPrs_Data(String mac, String date) {
        String day = L4DateUtils.getDate_1to01(date);
        BloodPrsData bd = new BloodPrsData();
        for (BaseDataList.UsrHealthRow r : new UsrHealthDO().getLists("bp", mac, day, day + "~")) {
            BldPrsDiz d = new BldPrsDiz();
            d.mMsrTime = r.mTime;
            d.mHPress = "" + r.mV1;
            d.mLPress = "" + r.mV2;
            bd.mBldPrsDiz.add(d);
        }
        BldPrsDiz last = bd.mBldPrsDiz.isEmpty() ? null : bd.mBldPrsDiz.get(bd.mBldPrsDiz.size() - 1);
        // The page shows the last reading as "high/low", for example "120/80", and "0/0" when
        // there are none.
        bd.BloodPrs = last == null ? "0/0" : last.mHPress + "/" + last.mLPress;
        return bd;
    }

    public static void Get_HeartrateMeasureResult(HeartResultListener l) {
        mHeartL = l;
        Measure("05", BaseContents.DEV_SUPPORT_HeartRate, l);
    }

    public static void Get_BldPrsMeasureResult(BldPrsResultListener l) {
        mBldPrsL = l;
        Measure("06", BaseContents.DEV_SUPPORT_BP, l);
    }

    /** Blood pressure on a band of remote version 0: it is measured and filed, nothing is told. */
    public static void BPGET0() {
        // No callback is registered here, so the band's answers reach no listener.
        BTManager.Me().OCmd(0, "", BtPP_CH.O_PP_Brlt("06@01", ""), 0);
    }

    /** No "OpenOK" in time: the measurement is given up. */
    public static void ForceEnd_HeartrateMeasure() {
        Stop("05", mHeartL, "End");
        mHeartL = null;
    }

    /** The measuring dialog timed out. */
    public static void ForceClose_HeartrateMeasure() {
        Stop("05", mHeartL, "Close");
        mHeartL = null;
    }

    public static void ForceEnd_BldPrsMeasure() {
        Stop("06", mBldPrsL, "End");
        mBldPrsL = null;
    }

    public static void ForceClose_BldPrsMeasure() {
        Stop("06", mBldPrsL, "Close");
        mBldPrsL = null;
    }

    static void Measure(final String cc, String func, final HeartResultListener l) {
        // Only link state 2 allows a measurement. Any other state reports "ConnectLater" without
        // sending anything.
        if (L4M.Get_Connect_flag() != 2) {
            l.OnErr("Connect", "ConnectLater");
            return;
        }
        if (!Dev.IsSupportFunc(func)) {
            l.OnErr("Start", "NotSuppport");
            return;
        }
        // Heart rate and blood pressure share slot 1, so starting one replaces the callback of the
        // other.
        BTManager.Me().SetOnDataNotifyCallback(1, null, new BTManager.BTMDataNotifyCallback() {
            @Override
            public boolean onRecieve(byte[] data) {
                return false;
            }

            @Override
            public boolean onNotify(byte[] f) {
                // Frames shorter than five bytes, or for another command, are left for other
                // handlers. Byte 2 must equal cc read as hex, so "05" matches 5.
                if (f.length < 5 || (f[2] & 0xFF) != Integer.parseInt(cc, 16)) return false;
                // Byte 3 is the sub-code: 1 means measuring and 2 means the result is filed.
                final int sub = f[3];
                // Answers are posted, so when Measure itself runs on the main thread, "OpenStart"
                // is always told before "OpenOK".
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sub == 1) l.OnOpen("OpenOK");
                        if (sub == 2) {
                            // The callback is removed before the listener is told, so later frames
                            // for this command are not consumed here.
                            BTManager.Me().SetOnDataNotifyCallback(1, null, null);
                            l.OnData("ResultData", "");
                            l.OnClose("End");
                        }
                    }
                });
                // Returning true marks the frame as handled, even for sub-codes other than 1 and
                // 2.
                return true;
            }
        });
        // The callback is registered before this send, so an early answer from the band is not
        // missed.
        int r = BTManager.Me().OCmd(0, "", BtPP_CH.O_PP_Brlt(cc + "@01", ""), 0);
        if (r == 0) {
            l.OnOpen("OpenStart");
        } else {
            BTManager.Me().SetOnDataNotifyCallback(1, null, null);
            // The send result is mapped to a reason: -1 is "AreSynchronized", -2 is "ConnectLater"
            // and any other failure is "WrongConnection".
            l.OnErr("Connect", r == -1 ? "AreSynchronized" : r == -2 ? "ConnectLater" : "WrongConnection");
        }
    }

    static void Stop(String cc, HeartResultListener l, String how) {
        // Slot 1 is cleared whichever measurement set it.
        BTManager.Me().SetOnDataNotifyCallback(1, null, null);
        BTManager.Me().OCmd(0, "", BtPP_CH.O_PP_Brlt(cc + "@03", ""), 0);
        // With no listener, the end command is still sent but nobody is told.
        if (l != null) l.OnClose(how);
    }
}
