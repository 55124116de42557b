/*
 * Wraps the band layer for the screens through static state only. Screens file UI listeners under
 * a page key, and each enabled listener gets a BroadcastReceiver for that key's intents. A scan is
 * one post that lists the bands already in range through BTManager, filtered by name prefix, plus
 * a delayed StopScan that ends it. Connection requests go to BTManager and are answered through a
 * post on the main looper. The band's identity is read from DevListInfoDO on each query and cached
 * in mInfo, which all the getters read.
 */
package com.melroRen.tjdmain;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sellero.zzaro.R;

import com.tjd.tjdmain.db.DevListInfoDO;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.devices.btv2.LeAEDevice;
import com.tjd.tjdmain.icentre.BaseDataList;

import java.util.HashMap;
import java.util.Map;

/**
 * The connected band for the screens: scanning, connecting, the band's identity and the page
 * updates that the band layer broadcasts under each page key.
 */
public class Dev {

    public interface UpdateUiListenerImpl {
        void UpdateUi(int type, String data);
    }

    public interface BTScanCB {
        void onStartedScan();

        void onStoppedScan();

        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, String DevStr);

        void onScanErr(int errno);
    }

    public interface ConnectReslutCB {
        void OnConnectReslut(boolean result, BluetoothDevice dev);

        void OnNewDev(String DataAddr, String DataName);
    }

    /**
     * The main-looper handler on which scan reports, scan end and connect answers run.
     */
    static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each listener to its page key. A listener is filed here before EnUpdateUiListener can
     * enable it.
     */
    static final Map<UpdateUiListenerImpl, String> mUiKeys = new HashMap<>();
    /**
     * Maps each listener to its live receiver. It holds at most one entry per listener, so it can
     * be unregistered later.
     */
    static final Map<UpdateUiListenerImpl, BroadcastReceiver> mUiOn = new HashMap<>();
    /**
     * Maps a slot to its name prefixes. Setting the same slot again replaces its earlier names.
     */
    static final Map<Integer, String[]> mScanFilters = new HashMap<>();
    static BTScanCB mScanCB;
    static Runnable mScanEnd;
    static BaseDataList.DevInfo mInfo;

    /** Files the listener under the page key; EnUpdateUiListener turns it on. */
    public static void SetUpdateUiListener(String pageKey, UpdateUiListenerImpl cb) {
        mUiKeys.put(cb, pageKey);
    }

    /** 1: the listener gets its page key's broadcasts ("type" int, "data" text); 0: no more. */
    public static void EnUpdateUiListener(final UpdateUiListenerImpl cb, int on) {
        // Any earlier receiver is dropped first, so enabling twice never registers two receivers,
        // and passing 0 just unregisters.
        BroadcastReceiver r = mUiOn.remove(cb);
        if (r != null) {
            try {
                L4M.mContext.unregisterReceiver(r);
            } catch (IllegalArgumentException e) {
                // registered with an earlier start of the app
            }
        }
        // A listener never filed with SetUpdateUiListener is left off even when on is 1.
        if (on != 1 || !mUiKeys.containsKey(cb)) return;
        r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cb.UpdateUi(intent.getIntExtra("type", 0), intent.getStringExtra("data"));
            }
        };
        // The page key is used as the broadcast action, so only intents sent with exactly that
        // action reach the listener.
        L4M.mContext.registerReceiver(r, new IntentFilter(mUiKeys.get(cb)));
        mUiOn.put(cb, r);
    }

    /** Names the scan reports: slot 0 a list, other slots one each; a name matches by its start. */
    public static void SetScanFilterLi(int slot, String[] names) {
        mScanFilters.put(slot, names);
    }

    public static void SetScanFilter(int slot, String name) {
        mScanFilters.put(slot, new String[]{name});
    }

    static boolean Passes(String name) {
        // With no filter set, every band passes.
        if (mScanFilters.isEmpty()) return true;
        for (String[] f : mScanFilters.values()) {
            // Any prefix from any slot is enough: a filter "AB" passes "AB12" but not "XAB".
            for (String n : f) if (name.startsWith(n)) return true;
        }
        return false;
    }

    /** Scans for the given time; each band in range whose name passes the filters is reported once. */
    public static int StartScan(Activity act, final BTScanCB cb, int ms) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scan fails with code 1 when the phone has no adapter or Bluetooth is off, and no
        // onStartedScan is sent.
        if (adapter == null || !adapter.isEnabled()) {
            cb.onScanErr(1);
            return -1;
        }
        // A scan already running is ended first, so its callback gets onStoppedScan before the new
        // one starts.
        StopScan();
        mScanCB = cb;
        cb.onStartedScan();
        // The bands in range are listed once, after the current message. Each is reported with a
        // fixed rssi of -60 and an empty scan record.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LeAEDevice d : BTManager.Me().ScanInRange()) {
                    // If StopScan or a newer scan ran before this post, mScanCB no longer equals
                    // cb and nothing is reported.
                    if (mScanCB == cb && Passes(d.mName)) cb.onLeScan(adapter.getRemoteDevice(d.mAddr), -60, new byte[0], d.mName);
                }
            }
        });
        mScanEnd = new Runnable() {
            @Override
            public void run() {
                StopScan();
            }
        };
        // After ms milliseconds StopScan runs, unless StopScan was already called and removed this
        // runnable.
        mHandler.postDelayed(mScanEnd, ms);
        return 0;
    }

    /** Ends a running scan with onStoppedScan; nothing when none runs. */
    public static void StopScan() {
        BTScanCB cb = mScanCB;
        if (cb == null) return;
        // mScanCB is cleared before the callback runs, so a StopScan made from inside
        // onStoppedScan does nothing.
        mScanCB = null;
        mHandler.removeCallbacks(mScanEnd);
        cb.onStoppedScan();
    }

    /** The phone's Bluetooth adapter; on a phone without one the user is told and the screen ends. */
    public static BluetoothAdapter FastCheckAdapter(Activity act) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(act, R.string.strId_no_bluetooth, Toast.LENGTH_LONG).show();
            act.finish();
        }
        // After the toast and finish() this is still null, so callers must check it.
        return adapter;
    }

    /** Asks the user to turn Bluetooth on (request 1) when it is off. */
    public static void BTCheckOn_AskResult(Activity act) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            // The user's choice comes back to the activity's onActivityResult with request code 1.
            act.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    /** With another band connected, answers true and leaves it; else connects and answers false. */
    public static void Try_Connect(final BluetoothDevice dev, String devInfo, final ConnectReslutCB cb) {
        final String mac = L4M.GetConnectedMAC();
        // "Another band" means a band is connected and dev is null or has a different address,
        // compared without case.
        final boolean other = mac != null && (dev == null || !mac.equalsIgnoreCase(dev.getAddress()));
        // Connect is called only when nothing is connected. Asking for the band that is already
        // connected connects nothing and still answers false.
        if (!other && dev != null && mac == null) BTManager.Me().Connect(dev.getAddress());
        // The answer is always posted, so the callback never runs inside Try_Connect itself.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.OnConnectReslut(other, dev);
            }
        });
    }

    /** Connects the band once the current link is closed. */
    public static void Cache_Connect(BluetoothDevice dev, String devInfo) {
        if (dev == null) return;
        // Any link state other than 0 is closed first, so the new Connect does not run beside an
        // open link.
        if (L4M.Get_Connect_flag() != 0) RemoteDev_CloseManual();
        BTManager.Me().Connect(dev.getAddress());
    }

    /** The user closes the link. */
    public static void RemoteDev_CloseManual() {
        L4M.close_force();
    }

    /** True once the connected band's identity has been read; read from the store each call, so a new connection's shows. */
    public static boolean IsSynInfo() {
        String mac = L4M.GetConnectedMAC();
        if (mac == null) return false;
        // This is re-read on every call, so mInfo follows whichever band is connected now.
        mInfo = new DevListInfoDO().get(mac);
        return mInfo != null;
    }

    /** Forgets the identity read, so the next call reads it again (after a firmware update). */
    public static void ResetSyn() {
        mInfo = null;
    }

    public static boolean IsSupportFunc(String func) {
        if (!IsSynInfo()) return false;
        // mFuncs is split on "|" and each part is matched exactly: with "HeartRate|BP", "BP"
        // matches but "Bp" or "Heart" do not.
        for (String f : mInfo.mFuncs.split("\\|")) if (f.equals(func)) return true;
        return false;
    }

    /** The identity of the band connected now, or else of the one connected last; null when none. */
    static BaseDataList.DevInfo Info() {
        // With no MAC connected, IsSynInfo returns before touching mInfo, which is why the last
        // band's identity stays.
        IsSynInfo();
        return mInfo;
    }

    public static String get_TypeCode() {
        return Info() != null ? mInfo.mTypeCode : "";
    }

    public static String get_VendorCode() {
        return Info() != null ? mInfo.mVendorCode : "";
    }

    public static String get_HWVerCode() {
        return Info() != null ? mInfo.mHWVer : "";
    }

    public static String get_SWVerCode() {
        return Info() != null ? mInfo.mSWVer : "";
    }

    public static String get_DevTypeReserveCode() {
        return Info() != null ? mInfo.mReserveCode : "";
    }

    /** Before a QY1 band's notification: on this link its content frames need no announcing. */
    public static void setNotilS() {
    }

    /** Before a QY2 band's notification: on this link its content frames need no announcing. */
    public static void setNotice() {
    }
}
