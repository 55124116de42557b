/*
 * Scans for Bluetooth LE devices, lists what it finds, connects to the one the user taps, and
 * shows the current connection's name, address and state. onCreate checks the adapter, requests
 * permissions, binds views, loads the search animation and registers DataReceiver. onResume starts
 * a filtered scan and the animation unless the connection flag is 2, then installs a fresh
 * ListViewAdapter. mLeBTModScanCB fills that adapter on the UI thread, and DataReceiver refreshes
 * the labels on connection events. onPause empties the list, and onDestroy stops scanning and
 * unregisters the receiver.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_MakeSure;
import com.sellero.tjdmain.utils.PermissionUtil;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import java.util.ArrayList;

public class PA_ShearchDevActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this activity in init_View. The dialogs and the adapter's inflater use it, so it
     * stays null until init_View has run.
     */
    public Activity mContext;
    public static final String TAG = "PA_ShearchDevActivity";

    private ImageButton iBtn_left;
    private ImageButton iBtn_right;
    private TextView iv_block_step_on, iv_block_step_off;
    private ImageView iv_block_step_bg;
    private String language;
    private TextView tv_BtName, tv_BtAddr, tv_BtSt;
    private RelativeLayout rl_block_step_on, rl_block_step_off;
    private ImageView iv_search_anim10,iv_search_anim11;
    Animation animation;
    /**
     * Static, so it is shared by every instance of this screen. ReStartAnimationListener keeps
     * replaying the animation only while this is 1.
     */
    static int ani_flg = 0;
    private ListView lv_bt_dev;


    /**
     * Posts a label refresh to the UI thread about once a second. The value that
     * UpdateUi_BtConInfo returns only ends that posted Runnable. The loop itself returns when
     * msdelay reaches 11, after its eleventh post and ten one-second sleeps.
     */
    private Thread UpdateUi_BtConInfoRun = new Thread() {
        public void run() {
            int msdelay = 0;
            while (true) {
                msdelay++;
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (UpdateUi_BtConInfo() == 2) {
                                return;
                            }
                        }
                    });

                    if (msdelay > 10) {
                        return;
                    }

                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }


            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_shearchdev_main);

        //0:硬件判断
        if (Dev.FastCheckAdapter(this) == null) {
            // A null adapter check ends onCreate before permissions are requested and before the
            // views, the animation or DataReceiver are set up.
            return;
        }

        // Permissions are requested before the views are wired.
        PermissionUtil.checkPermissions(this);
        init_View();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty grant array, as Android delivers for a cancelled request, is treated as
                // denied.
                int result = grantResults.length > 0 ? grantResults[0] : android.content.pm.PackageManager.PERMISSION_DENIED;
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running scan before unconfigure_view unregisters the receiver that
        // configure_view registered in onCreate.
        Dev.StopScan();
        unconfigure_view();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Empties both lists while the screen is hidden, and tells the list. The adapter itself
        // is replaced in onResume.
        mLVdapter.clear();
        mLVdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With flag 2 no scan or animation is started. The labels and the disconnect dialog on
        // tv_BtSt then handle that state.
        if (L4M.Get_Connect_flag() != 2) {

            Dev.BTCheckOn_AskResult(this);  //检查蓝牙完成后进行蓝牙扫描操作
            ScanLeDevice(true);  //如果没开，就搜索设备
            ui_start_ani();  //并且打开扫描动画
        }

        // A new, empty adapter replaces the one emptied in onPause, so devices from an earlier
        // visit never reappear.
        mLVdapter = new ListViewAdapter();
        lv_bt_dev.setAdapter(mLVdapter);


        UpdateUi_BtConInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if ((keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A resultCode of 0 is Activity.RESULT_CANCELED. A cancelled reply to request 1 closes
        // this screen.
        if (requestCode == 1) {
            if (resultCode == 0) {
                finish();
                return;
            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    public void init_View() {
        mContext = this;
        StatusBarUtils.setWindowStatusBarColor(mContext, R.color.cl_grey);

        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        iBtn_right = (ImageButton) findViewById(R.id.btn_right);
        iBtn_left.setOnClickListener(this);
        iBtn_right.setOnClickListener(this);
        iv_block_step_bg = (ImageView) findViewById(R.id.iv_block_step_bg);
        iv_block_step_on = (TextView) findViewById(R.id.iv_block_step_on);
        iv_block_step_on.setOnClickListener(this);
        iv_block_step_off = (TextView) findViewById(R.id.iv_block_step_off);
        iv_block_step_off.setOnClickListener(this);
        rl_block_step_on = (RelativeLayout) findViewById(R.id.rl_block_step_on);
        rl_block_step_off = (RelativeLayout) findViewById(R.id.rl_block_step_off);
        iv_search_anim10 = (ImageView) findViewById(R.id.iv_search_anim10);
        iv_search_anim11 = (ImageView) findViewById(R.id.iv_search_anim11);
        tv_BtName = (TextView) findViewById(R.id.tv_BtName);
        tv_BtAddr = (TextView) findViewById(R.id.tv_BtAddr);
        tv_BtSt = (TextView) findViewById(R.id.tv_BtSt);
        tv_BtSt.setOnClickListener(this);



        lv_bt_dev = (ListView) findViewById(R.id.lv_bt_dev);
        lv_bt_dev.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {

                // position is captured for the callbacks. If the list was cleared meanwhile,
                // getDevice returns null and getDeviceInfo returns "" instead of throwing.
                Dev.Try_Connect(mLVdapter.getDevice(position),mLVdapter.getDeviceInfo(position), new Dev.ConnectReslutCB() {


                    @Override
                    public void OnConnectReslut(boolean result, BluetoothDevice dev) {
                        // Whatever the outcome, scanning and the animation stop and the "off"
                        // layout is shown before the result is checked.
                        Btn_Atcion(0);

                        ScanLeDevice(false);
                        if (result) {
                            // The dialog is shown only when Try_Connect reports true. A false
                            // result just leaves scanning stopped.
                            final Vw_Dialog_MakeSure vw_dialog_disconnect = new Vw_Dialog_MakeSure(mContext, R.string.Str_NUll, R.string.first_disconnect_device);

                            vw_dialog_disconnect.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {


                                @Override
                                public void click() {

                                    Btn_Atcion(0);
                                    ScanLeDevice(false);
                                    UpdateUi_BtConInfo();
                                    // Sets the status text after UpdateUi_BtConInfo, so the
                                    // "disconnecting" text is not overwritten by the flag-based
                                    // label.
                                    tv_BtSt.setText(PA_ShearchDevActivity.this.getResources().getString(R.string.disconnecting));
                                    Dev.RemoteDev_CloseManual();

                                    // The current link is closed first, then the tapped device and
                                    // its scan info are handed to Cache_Connect.
                                    Dev.Cache_Connect(mLVdapter.getDevice(position),mLVdapter.getDeviceInfo(position));


                                }
                            });
                            vw_dialog_disconnect.show();
                        }

                    }

                    @Override
                    public void OnNewDev(String DataAddr, String DataName) {

                    }

                });
            }

        });


        language = this.getResources().getConfiguration().locale.getLanguage();
        configure_view();

    }

    public void configure_data() {
    }

    public void configure_view() {

        animation = AnimationUtils.loadAnimation(this,
                R.anim.anim_set_ab0);
        // Sets the animation to repeat without end. ReStartAnimationListener still restarts it on
        // end while ani_flg is 1.
        animation.setRepeatCount(Animation.INFINITE);

        initReceiver();
    }

    public void unconfigure_view() {
        unReceiver();
    }

    public void init_data() {

    }

    public void ui_start_ani() {
        iv_block_step_bg.startAnimation(animation);
        // The listener is attached after the animation has started. ani_flg is set last, and
        // onAnimationEnd reads it.
        animation.setAnimationListener(new ReStartAnimationListener());
        ani_flg = 1;
    }

    public void ui_stop_ani() {
        // Cancelling ends the animation. Because ui_stop_ani sets ani_flg to 0, the listener
        // returns without restarting it.
        animation.cancel();
        ani_flg = 0;
    }

    @Override
    public void onClick(View v) {
        // Tapping iv_block_step_on stops the search and tapping iv_block_step_off starts it. Each
        // control hides its own layout and shows the other.
        switch (v.getId()) {
            case R.id.iv_block_step_on:
				Btn_Atcion(0);
                break;
            case R.id.iv_block_step_off:
				Btn_Atcion(1);
                break;
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.tv_BtSt:

                if (L4M.Get_Connect_flag() == 2) {
                    final Vw_Dialog_MakeSure vw_dialog_disconnect = new Vw_Dialog_MakeSure(mContext, R.string.Str_NUll, R.string.sure_disconnect_device);
                    vw_dialog_disconnect.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {

                        @Override
                        public void click() {
                            // The connected MAC is read and stored under "TempAddr" before
                            // RemoteDev_CloseManual, while L4M still reports it.
                            AppIC.SData().setStringData("TempAddr", L4M.GetConnectedMAC());
                            Btn_Atcion(0);
                            Dev.RemoteDev_CloseManual();
                            ScanLeDevice(false);
                            UpdateUi_BtConInfo();
                        }
                    });
                    vw_dialog_disconnect.show();

                }
                break;
            default:

                break;
        }
    }

    /**
     * 0 stops the animation and the scan and shows rl_block_step_off. Any other value starts both
     * and shows rl_block_step_on.
     */
    private void Btn_Atcion(int onoff) {
		if (onoff == 0) {
			ui_stop_ani();
			ScanLeDevice(false);
			rl_block_step_on.setVisibility(View.GONE);
			rl_block_step_off.setVisibility(View.VISIBLE);
		} else {
			ui_start_ani();
			ScanLeDevice(true);
			rl_block_step_on.setVisibility(View.VISIBLE);
			rl_block_step_off.setVisibility(View.GONE);

		}
    }
    /**
     * Flags 0, 1 and 2 each fill name and address from L4M and pick a different status string. Any
     * other flag leaves all three labels unchanged.
     */
    private int UpdateUi_BtConInfo()
    {


        if (L4M.Get_Connect_flag() == 0) {

            tv_BtName.setText(L4M.GetConnecteddName());
            tv_BtAddr.setText(L4M.GetConnectedMAC());
            tv_BtSt.setText(PA_ShearchDevActivity.this.getResources().getString(R.string.strId_wu_conn));

        } else if (L4M.Get_Connect_flag() == 1) {
            tv_BtName.setText(L4M.GetConnecteddName());
            tv_BtAddr.setText(L4M.GetConnectedMAC());
            tv_BtSt.setText(PA_ShearchDevActivity.this.getResources().getString(R.string.strId_is_conn));
        } else if (L4M.Get_Connect_flag() == 2) {
            tv_BtName.setText(L4M.GetConnecteddName());
            tv_BtAddr.setText(L4M.GetConnectedMAC());
            tv_BtSt.setText(PA_ShearchDevActivity.this.getResources().getString(R.string.strId_bnormal));
        }

        // Reads the flag again rather than reusing the value that chose the branch, so a change in
        // between is what the caller sees.
        return L4M.Get_Connect_flag();
    }

    private class ReStartAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // With ani_flg 0, set by ui_stop_ani, the animation stays stopped.
            if (ani_flg == 0) {
                return;
            }
            // reset rewinds the animation so that start replays it from the beginning, and a fresh
            // listener is attached for the next end.
            animation.reset();
            animation.setAnimationListener(new ReStartAnimationListener());
            animation.start();
        }
    }


    private ListViewAdapter mLVdapter = new ListViewAdapter();
    private Runnable stopScanRun = new Runnable() {

        public void run() {

            Dev.StopScan();

            Log.i(TAG, "Bt_scanLeDevice off ");
        }
    };


    /**
     * Unbinds inside onServiceConnected, so any binding made with this connection lasts only until
     * the service first connects.
     */
    private ServiceConnection bt_conn_toService = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            unbindService(bt_conn_toService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    @SuppressLint("NewApi")
	private void ScanLeDevice(boolean enable) {
		if (enable) {
			// Filter slot 0 receives the list of name strings and slot 1 a single string. Both are
			// set again before every scan starts.
			Dev.SetScanFilterLi(0,new String[]{"Lefun","F1","F1S","F2","F3","F3S","F4","F6","F6S","F7","F7S","F9","F9S","F10","F11","F12","F13","F15","F16","F18","M3","W3"});
			Dev.SetScanFilter(1, "TJDR");
			// Starts the scan with 10 * 1000 = 10000 as its last argument. Results go to
			// mLeBTModScanCB.
			Dev.StartScan(this,mLeBTModScanCB, 10*1000);
			Log.i(TAG, "Bt_scanLeDevice On ");
		} else {
			Dev.StopScan();
			Log.i(TAG, "Bt_scanLeDevice off ");
		}

		// Asks Android to rebuild the options menu after each change in scan state.
		invalidateOptionsMenu();
	}
    // Adapter for holding devices found through scanning.
    static class ViewHolder {
        TextView tv_name;
        TextView tv_address;
    }

    /**
     * Keeps two parallel lists: the found devices and the info string reported with each.
     */
    private class ListViewAdapter extends BaseAdapter {
        private ArrayList<BluetoothDevice> mLeDevices;
        private ArrayList<String> mLeDevInfo;
        /**
         * Starts at 0 and changes only through setSelectPosition. getSelectDevice reads whatever
         * index it holds.
         */
        Integer mSelectPosition;

        public ListViewAdapter() {
            super();
            mSelectPosition = 0;
            mLeDevices = new ArrayList<BluetoothDevice>();
            mLeDevInfo = new ArrayList<String>();
        }

        public void addDevice(BluetoothDevice device) {
            if (!mLeDevices.contains(device)) {
                mLeDevices.add(device);
            }
        }

        public void addDevice(BluetoothDevice device, String DataInfo) {
            // The device and its info are added together, so index i in both lists refers to the
            // same scan result. A device that equals one already listed is dropped along with its
            // new info.
            if (!mLeDevices.contains(device)) {
                mLeDevices.add(device);
                mLeDevInfo.add(DataInfo);
            }
        }

        public void setSelectPosition(Integer position) {
            mSelectPosition = position;
        }

        public BluetoothDevice getSelectDevice() {
            return mSelectPosition == null ? null : mLeDevices
                    .get(mSelectPosition.intValue());
        }

        public BluetoothDevice getDevice(int position) {
        	 // An out-of-range index, for example 5 in a three-item list, throws inside get. The
        	 // catch turns that into null.
        	 try{
             	return mLeDevices.get(position);
             }catch(Exception e)
             {
             	return null;
             }
        }

        public String getDeviceInfo(int position) {
            try{
                return mLeDevInfo.get(position);
            }catch(Exception e)
            {
                // Any failure reading the info list yields an empty string.
                return "";
            }
        }

        public void clear() {
            mLeDevices.clear();
            mLeDevInfo.clear();
        }

        @Override
        public int getCount() {
            return mLeDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return mLeDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is the position itself.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A null view means the ListView has no row to recycle. A row is inflated and its
            // holder is stored as the tag, which later calls read back.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.vw_search_ble_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            BluetoothDevice device = mLeDevices.get(i);
            String deviceName = device.getName();
            // The name text is the device's name, or empty when it reports none.
            if (deviceName != null && deviceName.length() > 0) {
                viewHolder.tv_name.setText(deviceName);
            } else {
                viewHolder.tv_name.setText("");
            }
            viewHolder.tv_address.setText(device.getAddress());

            return view;
        }

    }


    /**
     * Counts scan results since the last start. Repeats of a device already listed are counted
     * too.
     */
    int deviceConnect = 0;
    private Runnable refreshRun = new Runnable() {

        public void run() {
            mLVdapter.notifyDataSetChanged();
        }
    };
    private Dev.BTScanCB mLeBTModScanCB = new Dev.BTScanCB() {
        @Override
        public void onStartedScan() {

            // Each new scan starts with an empty list and a zero result counter.
            mLVdapter.clear();
            mLVdapter.notifyDataSetChanged();
            deviceConnect = 0;
        }

        @Override
        public void onStoppedScan() {
            Log.i(TAG, "ModCB StoppedScan ");
            // When the scan stops, Btn_Atcion(0) stops the animation and shows the "off" layout
            // again.
            Btn_Atcion(0);
        }

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord, final String DevStr) {
            // Results are handled on the UI thread, where the adapter's lists and
            // notifyDataSetChanged are touched.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.i(TAG, "DevStr=" + DevStr);
                    // stop scanning after 20 scan results
                    deviceConnect += 1;
                    // Results 1 to 19 are offered to addDevice. The 20th stops the scan instead
                    // and resets the counter to 0, so that result is not listed.
                    if (deviceConnect >= 20) {
                        Dev.StopScan();
                        deviceConnect = 0;
                    } else {
                        mLVdapter.addDevice(device, DevStr);
                    }

                    mLVdapter.notifyDataSetChanged();

                }

            });
        }

        @Override
        public void onScanErr(int errno) {

        }


    };

    private void initReceiver() {
        L4M.registerBTStReceiver(this, DataReceiver);
    }


    private void unReceiver() {
        L4M.unregisterBTStReceiver(this, DataReceiver);
    }

    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {

        @Override
        public void OnRec(String Tag, String Result) {

            // A null result is ignored. The three substrings below each only refresh the labels,
            // so their order does not change the outcome.
            if (Result == null)
                return;

            try {
                if (Result.contains("Connecting")) {  //connect->conning
                    UpdateUi_BtConInfo();
                } else if (Result.contains("BT_BLE_Connected")) {  //connect->conning->pair remind
                    UpdateUi_BtConInfo();
                } else if (Result.contains("close")) {
                    UpdateUi_BtConInfo();
                }


            } catch (ArrayIndexOutOfBoundsException ee) {
                // Exceptions raised while matching or refreshing are printed and swallowed, so one
                // bad event does not stop later ones.
                ee.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

}
