/*
 * Settings screen for the connected bracelet's function switches: managing, sedentary, drinking,
 * camera, anti-lost and timed heart-rate. On each resume it fills the switches from switch data
 * stored for the connected address, asks the device for the timed heart-rate state, and shows the
 * sedentary and drink durations saved in shared preferences. One shared change listener mirrors
 * every switch into an int field, and turning sedentary or drinking on sends the stored interval
 * right away. The confirm button sends the heart-rate setting and then the whole function set; if
 * that send returns "OK", a device listener saves the int fields to the local database and closes
 * the screen once the device answers "SetFunc"/"OK".
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_Progress;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.tjdmain.ui_page.ErrShow;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletHrtTimingSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.Health_FunSwitch;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.FunSettDaoImpl;

/**
 * 功能设置页面
 */
public class PA_FunctionActivity extends Activity implements View.OnClickListener{

    public static final String TAG = "PA_FunctionActivity";

    Activity mActivity = null;
    private FunSettDaoImpl mFunSettDaoImpl;//功能设置数据库
    private SharedPreferenceUtil sp;


    private ImageButton iBtn_left;//关闭按钮
    private Button btn_qnuser;//确定按钮

    private Switch sw_manage;   //管理开关
    private Switch sw_sed;      //久坐开关
    private Switch sw_drink;    //喝水开关
    private Switch sw_camera;   //相机开关
    private Switch sw_antilost; //防丢开关
    private Switch sw_timinghrt;//定时测心率开关
    private RelativeLayout rl_drinkWater;//喝水设置条目布局
    private RelativeLayout rl_sedentary;//久坐设置条目布局
    private RelativeLayout rl_camera;//拍照设置布局
    private RelativeLayout rl_antilost;//防丢设置条目布局
    private RelativeLayout rl_hrtTiming;//定时测心率条目布局

    private TextView sed_tt_hour;           //久坐设置条目的总小时数
    private TextView sed_tt_minute;         //久坐设置条目的总分钟数
    private TextView drinker_tt_hour;       //喝水设置条目的总小时数
    private TextView drinker_tt_minute;     //喝水设置条目的总分钟数

    /**
     * These six ints (0 or 1) are written only by the shared switch listener and read by the
     * confirm button and the database save; camera starts at 1, so it goes out as on unless the
     * camera switch reports a change.
     */
    private int mange = 0;          //（0：关闭管理）（1：开启管理）
    private int sed = 0;            //（0：关闭久坐）（1：开启久坐）
    private int drink = 0;          //（0：关闭饮水）（1：开启饮水）
    private int camera = 1;         //（0：关闭拍照）（1：开启拍照）
    private int antilost = 0;       //（0：关闭防丢）（1：开启防丢）
    private int timinghrt = 0;      //（0：关闭心率）（1：开启心率）

    /**
     * Set to 1 or 2 just before a switch is changed from device data, so the listener can tell
     * that change apart from a user toggle and skip sending; the listener resets it to 0 once it
     * has been used.
     */
    int UI_SED = 0;             //UI上的久坐开关状态  （0：默认值）（1：开启）（2：关闭）
    int UI_DRINK = 0;           //UI上的喝水开关状态  （0：默认值）（1：开启）（2：关闭）

    /**
     * MAC of the connected device, read once in init_View; it is the key for the stored switch
     * data and for the database save.
     */
    private String tempAddr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa__function);
        init_View();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Cleared first so that flags left over from an earlier visit cannot make the listener
        // skip a user toggle on this one.
        UI_DRINK = 0;
        UI_SED = 0;

        // The listener is already attached by onCreate, so any setChecked here that changes a
        // switch runs it; with the flags at 0, a sedentary or drink switch turned on this way
        // sends its stored interval.
        initData();
        switch_timinghrt_listener();
        reInit_view();
    }

    private void initData() {
        //读取保存的开关状态，初始化UI
        Health_FunSwitch.FunSwitchData mData = Health_FunSwitch.GetSwitchData(mActivity, tempAddr);
        sw_manage.setChecked(mData.mSW_manage);
        sw_sed.setChecked(mData.mSW_sed);
        sw_drink.setChecked(mData.mSW_drink);
        sw_antilost.setChecked(mData.mSW_antilost);
    }

    /**
     * Shows a progress dialog with a null timeout message, a 3000 duration and an empty finish
     * callback.
     */
    private void listen_wait() {
        String timeOutMsg = null;
        Vw_Dialog_Progress.Start(mActivity, timeOutMsg, 3000, new CDownTimer.OnFinishListener() {
            @Override
            public void OnEnd() {}
        });
    }

    private void reInit_view() {
        // Both parts must be non-empty; otherwise the views keep the text the layout gives them.
        if (!TextUtils.isEmpty(sp.getSedHour()) && !TextUtils.isEmpty(sp.getSedMinute())){
            sed_tt_hour.setText(""+sp.getSedHour());
            sed_tt_minute.setText(""+sp.getSedMinute());
        }


        if(!TextUtils.isEmpty(sp.getDrinkHour()) && !TextUtils.isEmpty(sp.getDrinkMinute())){
            drinker_tt_hour.setText(sp.getDrinkHour());
            drinker_tt_minute.setText(sp.getDrinkMinute());

        }

    }

    /**
     * Device results may arrive off the main thread, so switch updates are posted through
     * runOnUiThread; a timeout is dropped without touching the UI.
     */
    private void switch_timinghrt_listener(){
        // 获取定时测心率开关状态
        L4Command.HrtTimingGet(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String mTypeInfo, final String tTempStr, final Object tTempObj) {
                Log.e(TAG, "tTempStr:" + tTempStr);
                if (mTypeInfo.equals("ERROR")&&tTempStr.equals("TIMEOUT")) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTypeInfo.equals("SetTimingHrt") && tTempStr.equals("OK")){
                            // A "SetTimingHrt"/"OK" result triggers a fresh read with no listener
                            // passed.
                            L4Command.HrtTimingGet(null);
                        }else if(mTypeInfo.equals("GetTimingHrt") && tTempStr.equals("Data")){
                            BractletHrtTimingSet.HrtTimingSetData mData = (BractletHrtTimingSet.HrtTimingSetData)tTempObj;
                            // Setting the switch runs the cb_hrtTiming case, which copies the
                            // device state into timinghrt and into preferences.
                            sw_timinghrt.setChecked(mData.mSw_timingHrt);
                        }
                    }
                });
            }
        });
    }

    /**
     * 回传开关状态
     */
    public void switch_listener() {

        L4Command.Brlt_FuncGet(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String tTypeInfo, final String TempStr, final Object TempObj) {
                Log.e(TAG, "inTempStr:" + TempStr);
                if (tTypeInfo.equals("ERROR")&&TempStr.equals("TIMEOUT")) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tTypeInfo.equals("SetFunc") && TempStr.equals("OK")){
                            L4Command.Brlt_FuncGet(null);
                        }else if(tTypeInfo.equals("GetFunc") && TempStr.equals("Data")){
                            BractletFuncSet.FuncSetData mData = (BractletFuncSet.FuncSetData)TempObj;
                            sw_manage.setChecked(mData.mSW_manage);
                            if (mData.mSW_sed){
                                UI_SED = 1;
                                sw_sed.setChecked(true);
                            }else{
                                UI_SED = 2;
                                sw_sed.setChecked(false);
                            }
                            if(mData.mSW_drink){
                                UI_DRINK = 1;
                                sw_drink.setChecked(true);
                            }else{
                                UI_DRINK = 2;
                                sw_drink.setChecked(false);
                            }
                            sw_camera.setChecked(mData.mSW_camera);
                            sw_antilost.setChecked(mData.mSW_antilost);
                        }
                    }
                });
            }
        });

    }


    /**
     * 发送久坐时间
     */
    private void sett_sedentary() {
        if (!TextUtils.isEmpty(sp.getSedHour()) && !TextUtils.isEmpty(sp.getSedMinute())) {
            // Hour and minute are strings from preferences folded into one total, e.g. "1" and
            // "30" give 1*60+30 = 90 minutes; a non-numeric string makes Integer.parseInt throw
            // NumberFormatException.
            int ttMinute = Integer.parseInt(sp.getSedHour()) * 60 + Integer.parseInt(sp.getSedMinute());
            BractletSedentarySet.SedentarySetData mData = new BractletSedentarySet.SedentarySetData();
            mData.allminutes = ttMinute;
            Log.i(TAG, "Sedentary--->:" + L4Command.SedentarySet(mData));
        }
    }
    /**
     * 发送饮水时间
     */
    private void sett_drink(){
        if(!TextUtils.isEmpty(sp.getDrinkHour()) && !TextUtils.isEmpty(sp.getDrinkMinute())){
            // Same folding as the sedentary interval, e.g. "2" and "0" give 120 minutes.
            int ttMinute = Integer.parseInt(sp.getDrinkHour()) * 60 + Integer.parseInt(sp.getDrinkMinute());
            BractletDrinkSet.DrinkSetData mData = new BractletDrinkSet.DrinkSetData();
            mData.allminutes = ttMinute;
            Log.i(TAG, "Drink--->:" + L4Command.DrinkSet(mData));
        }
    }
    /**
     * Sends timinghrt (0 or 1), which the listener last set from the heart-rate switch; the result
     * is not checked.
     */
    private void sett_timingHrt(){
        /**
         * 定时测量心率开关的发送指令
         */
        L4Command.HrtTimingSet(timinghrt);
    }

    /**
     * 初始化view控件
     */
    public void init_View() {
        // Must run before onResume because initData, reInit_view and the listener use mActivity,
        // sp and tempAddr.
        mActivity = this;
        // 初始化shareprefence
        sp = new SharedPreferenceUtil(mActivity);
        // 初始化数据库
        mFunSettDaoImpl = FunSettDaoImpl.getInstance(mActivity);

        //设置状态栏背景颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);

        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_qnuser = (Button) findViewById(R.id.btn_right);
        sw_manage = (Switch) findViewById(R.id.cb_fun1);
        sw_sed = (Switch) findViewById(R.id.cb_fun2);
        sw_drink = (Switch) findViewById(R.id.cb_fun3);
        sw_camera = (Switch) findViewById(R.id.cb_fun4);
        sw_antilost = (Switch) findViewById(R.id.cb_fun6);
        sw_timinghrt = (Switch) findViewById(R.id.cb_hrtTiming);
        rl_drinkWater = (RelativeLayout) findViewById(R.id.rl_drinkWater);
        rl_sedentary = (RelativeLayout) findViewById(R.id.rl_sedentary);
        rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
        rl_antilost = (RelativeLayout) findViewById(R.id.rl_antilost);
        rl_hrtTiming = (RelativeLayout)findViewById(R.id.rl_hrtTiming);
        sed_tt_hour = (TextView) findViewById(R.id.sed_tt_hour);
        sed_tt_minute = (TextView) findViewById(R.id.sed_tt_minute);
        drinker_tt_hour = (TextView) findViewById(R.id.drinker_tt_hour);
        drinker_tt_minute = (TextView) findViewById(R.id.drinker_tt_minute);

        rl_drinkWater.setOnClickListener(this);
        rl_sedentary.setOnClickListener(this);
        iBtn_left.setOnClickListener(this);
        btn_qnuser.setOnClickListener(this);

        // Read once per creation, so the stored data and the database save both use the device
        // connected at that moment.
        tempAddr = L4M.GetConnectedMAC();

        // Attached last, after every switch has been looked up, so no switch is left without the
        // shared listener.
        configure_view();
    }

    /**
     * 监听开关状态
     */
    public void configure_view() {

        // A single listener serves all six switches and branches on the view id.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.cb_fun1:
                        if (isChecked) {
                            mange = 1;
                        } else {
                            mange = 0;
                        }
                        break;
                    case R.id.cb_fun2:
                        if (isChecked) {
                            sed = 1;
                            // The change came from device data (flag 1), so the flag is consumed
                            // and nothing is sent.
                            if (UI_SED == 1) {
                                UI_SED = 0;
                                return;
                            }
                            //发送久坐时间
                            sett_sedentary();
                        } else {
                            // Turning off sends nothing now; the off state only reaches the device
                            // through the function set sent on confirm.
                            sed = 0;
                            if (UI_SED == 2) {
                                UI_SED = 0;
                                return;
                            }
                        }
                        break;
                    case R.id.cb_fun3:
                        if (isChecked) {
                            drink = 1;
                            if (UI_DRINK == 1) {
                                UI_DRINK = 0;
                                return;
                            }
                            //发送喝水时间
                            sett_drink();
                        } else {
                            drink = 0;
                            if (UI_DRINK == 2) {
                                UI_DRINK = 0;
                                return;
                            }
                        }
                        break;
                    case R.id.cb_fun4:
                        if (isChecked) {
                            camera = 1;
                        } else {
                            camera = 0;
                        }
                        break;
                    case R.id.cb_fun6:
                        if (isChecked) {
                            antilost = 1;
                        } else {
                            antilost = 0;
                        }
                        break;
                    // Unlike the other switches, this one is also written to preferences at once,
                    // before confirm is pressed.
                    case R.id.cb_hrtTiming:
                        if (isChecked) {
                            sp.setTargetEnable(true);
                            timinghrt = 1;
                        } else {
                            sp.setTargetEnable(false);
                            timinghrt = 0;
                        }
                        break;
                }
            }
        };
        sw_manage.setOnCheckedChangeListener(listener);
        sw_sed.setOnCheckedChangeListener(listener);
        sw_drink.setOnCheckedChangeListener(listener);
        sw_camera.setOnCheckedChangeListener(listener);
        sw_antilost.setOnCheckedChangeListener(listener);
        sw_timinghrt.setOnCheckedChangeListener(listener);
    }


    @Override
    public void onClick(View v) {
        // Only the two row cases use this intent; the buttons ignore it.
        Intent i = new Intent();

        switch (v.getId()) {
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.btn_right:
                //保存开关，并返回
                BractletFuncSet.FuncSetData mFuncSetData = new BractletFuncSet.FuncSetData();
                // The heart-rate setting goes out first, whether or not the function set below
                // succeeds.
                sett_timingHrt();
                mFuncSetData.mSW_manage = (mange == 1);
                mFuncSetData.mSW_sed = (sed == 1);
                mFuncSetData.mSW_drink = (drink == 1);
                mFuncSetData.mSW_camera = (camera == 1);
                mFuncSetData.mSW_antilost = (antilost == 1);
                // Brlt_FuncSet returns a status string; any value other than "OK" is passed to
                // ErrShow and the screen stays open.
                String str = L4Command.Brlt_FuncSet(mFuncSetData);
                if(str.equals("OK")){

                    //功能开关设置成功再发        return "OK"
                    FunSwitchListener();
                }else{
                    ErrShow.BTStMsg(mActivity, str);
                }
                break;
            case R.id.rl_drinkWater:
                i.setClass(mActivity, PA_DrinkWaterActivity.class);
                startActivity(i);
                break;
            case R.id.rl_sedentary:
                i.setClass(mActivity, PA_SedentaryActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Registers a listener for device results; only a "SetFunc"/"OK" result saves the five switch
     * values as "0"/"1" strings under tempAddr and finishes the activity, while a timeout or any
     * other result leaves the screen open.
     */
    private void FunSwitchListener() {
        /**
         * 保存开关到本地数据库
         */
        L4Command.Brlt_FuncGet(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String tTypeInfo, final String TempStr, Object TempObj) {
                Log.e(TAG, "inTempStr:" + TempStr);
                if (tTypeInfo.equals("ERROR")&&TempStr.equals("TIMEOUT")) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tTypeInfo.equals("SetFunc") && TempStr.equals("OK")){
                            //保存开关到数据库并关闭页面
                            mFunSettDaoImpl.SaveFunSett_Data(
                                    tempAddr,
                                    String.valueOf(mange),
                                    String.valueOf(sed),
                                    String.valueOf(drink),
                                    String.valueOf(camera),
                                    String.valueOf(antilost)
                            );
                            mActivity.finish();
                        }
                    }
                });
            }
        });
    }
}
