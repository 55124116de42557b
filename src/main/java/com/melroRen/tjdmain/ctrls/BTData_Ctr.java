/*
 * Forwards ECG data from the connected device to one static listener, and sends commands that
 * start and stop the ECG stream. Register_ECG stores the listener and installs two BTManager
 * callbacks; only the IO callback passes data on, while the data-notify callback only logs.
 * unRegister_ECG clears the listener and both callbacks. Start_ECG and Stop_ECG send a command
 * only when the connection flag equals 2.
 */
package com.melroRen.tjdmain.ctrls;

import android.util.Log;

import com.tjd.comm.utils.Hex;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;
import com.tjd.tjdmain.devices.btv2.BTManager;

public class BTData_Ctr {
    private static final String TAG="BLE_Ctr";

    public static void Register_ECG(ECGDATA_Callback ecgDataCallback){
        // The listener is stored before the callbacks are installed, so data that arrives at once
        // already has somewhere to go.
        ecgData_cb=ecgDataCallback;
        BTManager.Me().SetOnIOCallback(0,null, new BTManager.BTMIOCallback() {
            @Override
            public void onIOSuccess(String tag) {
                Log.w(TAG,"onIOSuccess:"+tag);
            }

            @Override
            public void onIOFailure(String tag) {
                Log.w(TAG,"onIOFailure:"+tag);
            }

            @Override
            public boolean onIOData(String flg, byte[] iodata) {
                // Only payloads tagged "Notify" reach the listener; other tags are dropped but
                // still return true.
                if(flg.equals("Notify")) {
                    // The field is read on each call, so after unRegister_ECG clears it, data that
                    // arrives late is ignored instead of calling a stale listener.
                    if(ecgData_cb!=null) ecgData_cb.onEcgData(iodata);
                }
                return true;
            }
        });

        BTManager.Me().SetOnDataNotifyCallback(0,null, new BTManager.BTMDataNotifyCallback() {
            @Override
            public boolean onRecieve(byte[] b) {
                Log.w(TAG,"onRecieve:"+ Hex.Bytes2HexStr_f(b));
                return false;
            }

            @Override
            public boolean onNotify(byte[] b) {
                Log.w(TAG,"onNotify:"+ Hex.Bytes2HexStr_f(b));
                return false;
            }
        });
    }
    public static void unRegister_ECG(){
        ecgData_cb=null;
        BTManager.Me().SetOnIOCallback(0,null,null);
        BTManager.Me().SetOnDataNotifyCallback(0,null,null);
    }
    public static void Start_ECG(){
        if(BTManager.Me().Get_Connect_flag() == 2) {
            // O_PP_Brlt builds the command frames with an empty argument; only the first frame in
            // the array is sent.
            String[] pd = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_ECG_START, "");
            BTManager.Me().SendData_direct(pd[0]);
        }
    }
    public static void Stop_ECG(){
        if(BTManager.Me().Get_Connect_flag() == 2) {
            String[] pd = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_ECG_STOP, "");
            BTManager.Me().SendData_direct(pd[0]);
        }
    }


    public interface ECGDATA_Callback{
        void onEcgData(byte[] d);

    }
    private static ECGDATA_Callback ecgData_cb;
}
