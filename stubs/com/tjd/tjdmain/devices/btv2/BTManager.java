/*
 * Stand-in for the band vendor's SDK (not served by any registry): the Bluetooth manager. Where the
 * real one talks Bluetooth LE, this one writes to the stand-in band (devices.band.StandInBand) and
 * hands its answers, asynchronously on the main looper, to the app's listeners. A command that gets
 * no answer within its time ends in a "TimerOut" text.
 */
package com.tjd.tjdmain.devices.btv2;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tjd.comm.utils.Hex;
import com.tjd.tjdmain.db.DbOpenHelper;
import com.tjd.tjdmain.db.DevListInfoDO;
import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.devices.band.StandInBand;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;
import com.tjd.tjdmain.icentre.BaseDataList;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class BTManager {

    public static class BTM_TEMPLOG {
    }

    public interface BTM_RSISICallsback {
        void onRssi(int rssi);
    }

    public interface BTMGattCallback {
        void onConnectSuccess(LeAEDevice dev, BluetoothGatt gatt, int status);

        void onDisConnected(boolean canReconnect, LeAEDevice dev, int status);
    }

    public interface BTMDataNotifyCallback {
        boolean onRecieve(byte[] data);

        boolean onNotify(byte[] data);
    }

    public interface BTMIOCallback {
        void onIOSuccess(String tag);

        void onIOFailure(String tag);

        boolean onIOData(String flag, byte[] data);
    }

    static BTManager me;

    public static BTManager Me() {
        if (me == null) me = new BTManager();
        return me;
    }

    Application mApp;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    int mFlag = 0;
    StandInBand mBand;
    String mLastAddr;
    int mSaveExtMode, mAutoSync;
    Class<?> mScanActivity;
    BtPP_CH.BTPP_Listener mPPListener;
    BtPP_CH.Itf_SaveExt_DO mToDBListener;
    BTMGattCallback mGattCallback;
    BTM_RSISICallsback mRssiCallback;
    final BTMIOCallback[] mIO = new BTMIOCallback[4];
    final BTMDataNotifyCallback[] mNotify = new BTMDataNotifyCallback[4];
    Runnable mTimer;
    boolean mEcgRunning;

    public void PreInit_Set_SaveExtMode(int mode) {
        mSaveExtMode = mode;
    }

    public void PreInit_Set_AutoSync(int on) {
        mAutoSync = on;
    }

    /** Starts afresh for the app: no link, no listeners. */
    public void Init(Application app) {
        mHandler.removeCallbacksAndMessages(null);
        BTManager fresh = new BTManager();
        fresh.mSaveExtMode = mSaveExtMode;
        fresh.mAutoSync = mAutoSync;
        fresh.mApp = app;
        me = fresh;
    }

    public void BTLookService_Init() {
        DbOpenHelper.getInstance(mApp);
    }

    /** Keeps the screen that finds devices; 0 when taken. */
    public int LookIn(Activity act, Class<?> scanActivity, int mode) {
        mScanActivity = scanActivity;
        return 0;
    }

    public void SetPPListener(BtPP_CH.BTPP_Listener l) {
        mPPListener = l;
    }

    public void SetToDBListener(BtPP_CH.Itf_SaveExt_DO l) {
        mToDBListener = l;
    }

    public void SetOnBTMGattCallback(BTMGattCallback cb) {
        mGattCallback = cb;
    }

    public void SetOnRSISICallsback(int slot, Object tag, BTM_RSISICallsback cb) {
        mRssiCallback = cb;
    }

    public void SetOnIOCallback(int slot, Object tag, BTMIOCallback cb) {
        mIO[slot] = cb;
    }

    public void SetOnDataNotifyCallback(int slot, Object tag, BTMDataNotifyCallback cb) {
        mNotify[slot] = cb;
    }

    /** 0 none, 1 connecting, 2 connected. */
    public int Get_Connect_flag() {
        return mFlag;
    }

    public static String GetConnectedAddr() {
        return Me().mFlag == 2 ? Me().mBand.Id("mac") : null;
    }

    public static String GetConnecteddName() {
        return Me().mFlag == 2 ? Me().mBand.Id("name") : null;
    }

    /** The code the store files the connected band's rows under: its address. */
    public static String GetConnecteddCode() {
        return GetConnectedAddr();
    }

    public int GetRemoteVer() {
        return mFlag == 2 ? Integer.parseInt(mBand.Id("ver")) : 0;
    }

    public int GetRemoteType() {
        return mFlag == 2 ? Integer.parseInt(mBand.Id("type")) : 0;
    }

    /** The bands in range, as a scan finds them. */
    public List<LeAEDevice> ScanInRange() {
        StandInBand b = StandInBand.Me();
        return b.inRange ? Collections.singletonList(new LeAEDevice(b.Id("mac"), b.Id("name"))) : Collections.<LeAEDevice>emptyList();
    }

    /** The band in range with this address, or null. */
    public StandInBand Find(String addr) {
        StandInBand b = StandInBand.Me();
        return b.inRange && b.Id("mac").equalsIgnoreCase(addr) ? b : null;
    }

    /** Connects: flag 1 and "Connecting", then flag 2 and "BT_BLE_Connected", and the band's identity is read. */
    public void Connect(final String addr) {
        mLastAddr = addr;
        if (mApp != null) mApp.getSharedPreferences("tjd_bt", 0).edit().putString("LastAddr", addr).apply();
        mFlag = 1;
        MSwitcher_BroadcastToUi("ToUi_d0", "Connecting");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFlag != 1) return;
                mBand = Find(addr);
                if (mBand == null) {
                    mFlag = 0;
                    MSwitcher_BroadcastToUi("ToUi_d0", "close");
                    return;
                }
                mBand.link = new StandInBand.Link() {
                    @Override
                    public void Notify(byte[] data) {
                        Receive(data);
                    }
                };
                mFlag = 2;
                MSwitcher_BroadcastToUi("ToUi_d0", "BT_BLE_Connected");
                if (mGattCallback != null) mGattCallback.onConnectSuccess(new LeAEDevice(addr, mBand.Id("name")), null, 0);
                Send(("$LHBT TJD_APP TJD_Dev 0 8 X0,INFO#").getBytes(StandardCharsets.UTF_8), 0);
            }
        });
    }

    /** Connects the band connected last, also after a restart; -1 when there was none. */
    public int Connection_Recovery() {
        if (mLastAddr == null && mApp != null) mLastAddr = mApp.getSharedPreferences("tjd_bt", 0).getString("LastAddr", null);
        if (mLastAddr == null) return -1;
        if (mFlag == 0) Connect(mLastAddr);
        return 0;
    }

    public void close_force() {
        if (mFlag == 0) return;
        LeAEDevice dev = mBand == null ? null : new LeAEDevice(mBand.Id("mac"), mBand.Id("name"));
        if (mBand != null) mBand.link = null;
        mFlag = 0;
        mHandler.removeCallbacksAndMessages(null);
        mTimer = null;
        MSwitcher_BroadcastToUi("ToUi_d0", "close");
        if (mGattCallback != null) mGattCallback.onDisConnected(false, dev, 0);
    }

    int mSyncLeft, mSyncAll;

    /**
     * Asks the band for the steps and sleep of the last seven days and for every heart-rate and
     * blood-pressure reading, telling the progress of the first fifteen on "Ui_PageData_Health" (type 200, "1" to "100").
     * The text-protocol atoms the app added, whose request needs no key (the band's track list), run too.
     */
    public void SysnALLData() {
        if (mFlag != 2) return;
        mSyncAll = mSyncLeft = 15;
        UpdateUi("Ui_PageData_Health", 200, "1");
        for (String key : BtPP_CH.AtomKeys()) {
            BtPP_CH.PP_CMD_ATOM a = BtPP_CH.GetAtom(key);
            String[] f = a.CB.OData(a.PPType, key, "");
            if (f[0].startsWith("$") && java.util.Arrays.equals(f, a.CB.OData(a.PPType, key, "1"))) OCmd(0, key, f, a.TimeOut);
        }
        for (int d = 0; d < 7; d++) {
            OCmder(1, 0, BtPP_CH.CMD_X0_GET_2, Hex.GetOneValueHexStr((byte) d), 3000);
            OCmder(1, 0, BtPP_CH.CMD_X0_GET_3, Hex.GetOneValueHexStr((byte) d), 3000);
        }
        OCmder(1, 0, BtPP_CH.CMD_X0_GET_4, "", 3000);
        OCmder(1, 0, BtPP_CH.CMD_Brlt_GetBldPress, "", 3000);
    }

    /** One request of a sync answered: the progress moves on, to "100" at the end. */
    void SyncStep() {
        if (mSyncLeft <= 0) return;
        mSyncLeft--;
        UpdateUi("Ui_PageData_Health", 200, "" + (mSyncLeft == 0 ? 100 : Math.max(1, 100 * (mSyncAll - mSyncLeft) / mSyncAll)));
    }

    /** Tells the pages filed under the key that their data changed. */
    void UpdateUi(String key, int type, String data) {
        if (mApp != null) mApp.sendBroadcast(new Intent(key).putExtra("type", type).putExtra("data", data));
    }

    /** Files a health record the band sent; true when the frame was one. */
    boolean SaveHealth(byte[] f) {
        int cc = f[2] & 0xFF, sub = f.length > 4 ? f[3] & 0xFF : -1;
        BaseDataList.UsrHealthRow r = new BaseDataList.UsrHealthRow();
        r.mAE_DevCode = mBand.Id("mac");
        Calendar c = Calendar.getInstance();
        if (cc == 0x03 && sub == 2) {
            c.add(Calendar.DAY_OF_MONTH, -f[4]);
            r.mKind = "pedo";
            r.mTime = String.format("%tF %02d:00:00", c, f[5]);
            r.mV1 = U(f, 6);
            r.mV2 = U(f, 8);
            r.mV3 = U(f, 10);
        } else if ((cc == 0x05 || cc == 0x06) && sub == 0 || cc == 0x04 && sub == 2) {
            c.add(Calendar.DAY_OF_MONTH, -f[4]);
            r.mKind = cc == 4 ? "sleep" : cc == 5 ? "heart" : "bp";
            r.mTime = String.format("%tF %02d:%02d:00", c, f[5], f[6]);
            r.mV1 = cc == 4 ? f[7] : f[7] & 0xFF;
            r.mV2 = cc == 4 ? U(f, 8) : f[8] & 0xFF;
        } else if ((cc == 0x05 || cc == 0x06) && sub == 2) {
            r.mKind = cc == 5 ? "heart" : "bp";
            r.mTime = String.format("%tF %<tT", c);
            r.mV1 = f[4] & 0xFF;
            r.mV2 = cc == 6 ? f[5] & 0xFF : 0;
        } else {
            return false;
        }
        new UsrHealthDO().Save(r);
        return true;
    }

    static int U(byte[] f, int i) {
        return ((f[i] & 0xFF) << 8) | (f[i + 1] & 0xFF);
    }

    /** Runs the named command: a registered atom, a text request, or a binary "CC@SS" command. */
    public int OCmder(int mode, int ppType, String key, String constKey, int timeoutMs) {
        BtPP_CH.PP_CMD_ATOM atom = BtPP_CH.GetAtom(key);
        String[] frames;
        if (atom != null) frames = atom.CB.OData(atom.PPType, key, constKey);
        else if (key.startsWith("X0,")) frames = new String[]{"$LHBT TJD_APP TJD_Dev 0 19 " + key + "," + constKey + "#"};
        else frames = BtPP_CH.O_PP_Brlt(key, constKey);
        return OCmd(mode, key, frames, timeoutMs);
    }

    /** Sends the frames in order: 0 sent, -3 not connected, -4 still connecting. */
    public int OCmd(int mode, String tag, String[] frames, int timeoutMs) {
        if (mFlag != 2) return mFlag == 1 ? -4 : -3;
        if (frames == null) return -3;
        for (String f : frames) {
            Send(f.startsWith("$") ? f.getBytes(StandardCharsets.UTF_8) : Hex.HexStr2Bytes(f), timeoutMs);
        }
        return 0;
    }

    public int SendData_direct(String frameHex) {
        return SendData_direct(Hex.HexStr2Bytes(frameHex));
    }

    public int SendData_direct(byte[] data) {
        if (mFlag != 2) return -3;
        Send(data, 0);
        return 0;
    }

    void Send(byte[] data, int timeoutMs) {
        final String tag = Hex.Bytes2HexStr_f(data);
        final List<byte[]> replies = mBand.Write(data);
        if (timeoutMs != 0) {
            if (mTimer != null) mHandler.removeCallbacks(mTimer);
            mTimer = new Runnable() {
                @Override
                public void run() {
                    mTimer = null;
                    if (mPPListener != null) mPPListener.Pro(1, 0, "TimerOut," + tag);
                }
            };
            mHandler.postDelayed(mTimer, timeoutMs < 0 ? 3000 : timeoutMs);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BTMIOCallback cb : mIO) if (cb != null) cb.onIOSuccess(tag);
            }
        });
        for (final byte[] r : replies) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Receive(r);
                }
            });
        }
        if (mBand.ecgOn && !mEcgRunning) {
            mEcgRunning = true;
            Ecg(0);
        }
    }

    /** While the band measures ECG it sends a sample every 100 ms. */
    void Ecg(final int n) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] s = mFlag == 2 ? mBand.NextEcg(n) : null;
                mEcgRunning = s != null;
                if (s == null) return;
                Receive(s);
                Ecg(n + 1);
            }
        }, 100);
    }

    /** What the band sends: to the IO and notify callbacks, then to the atom or the listener. */
    void Receive(byte[] data) {
        if (mFlag != 2) return;
        for (BTMIOCallback cb : mIO) if (cb != null) cb.onIOData("Notify", data);
        for (BTMDataNotifyCallback cb : mNotify) if (cb != null) cb.onNotify(data);
        if (data[0] == '$') {
            String text = new String(data, StandardCharsets.UTF_8);
            if (text.contains("X0,INFO,")) {
                Info(text);
                return;
            }
            Answered();
            if (text.contains("X0,GET,")) {
                String kind = text.contains(BtPP_CH.CMD_X0_GET_3) ? "Sleep" : text.contains(BtPP_CH.CMD_X0_GET_4) ? "Heartrate" : "Pedo";
                UpdateUi("Ui_PageData_" + kind, 0, "");
                if (!kind.equals("Sleep")) UpdateUi("Ui_PageData_Today", 0, "");
                SyncStep();
            }
            BtPP_CH.PP_CMD_ATOM atom = BtPP_CH.FindAtomOf(text);
            if (atom != null) atom.CB.IData(atom.PPType, atom.PPName, text);
            else if (mPPListener != null) mPPListener.Pro(0, 0, text);
            return;
        }
        String hex = Hex.Bytes2HexStr_f(data);
        if (hex.startsWith("16", 4)) return;
        Answered();
        // a synced blood-pressure reading, or a live heart-rate or blood-pressure result
        boolean live = hex.startsWith("02", 6) && (hex.startsWith("05", 4) || hex.startsWith("06", 4));
        if (SaveHealth(data) && (live || hex.startsWith("0600", 4))) {
            UpdateUi(hex.startsWith("05", 4) ? "Ui_PageData_Heartrate" : "Ui_PageData_Bloodpress", 0, "");
            UpdateUi("Ui_PageData_Today", 0, "");
        }
        if (mPPListener != null) mPPListener.Pro(0, 0, hex);
    }

    void Answered() {
        if (mTimer != null) mHandler.removeCallbacks(mTimer);
        mTimer = null;
    }

    /** The band's identity, kept in the store's device list. */
    void Info(String text) {
        String[] f = text.substring(text.indexOf("X0,INFO,") + 8).replace("#", "").split(",", -1);
        BaseDataList.DevInfo d = new BaseDataList.DevInfo();
        d.mAE_DevCode = mBand.Id("mac");
        d.mAE_DevName = f[0];
        d.mTypeCode = f[3];
        d.mVendorCode = f[4];
        d.mHWVer = f[5];
        d.mSWVer = f[6];
        d.mReserveCode = f[7];
        d.mFuncs = f[8];
        new DevListInfoDO().Save(d);
    }

    /** Sends the text to the app's screens as action "tjdsmart.ToUi", under the given extra. */
    public void MSwitcher_BroadcastToUi(String extra, String text) {
        if (mApp != null) mApp.sendBroadcast(new Intent("tjdsmart.ToUi").putExtra(extra, text));
    }
}
