/*
 * Lets the user choose which items a connected bracelet shows and which functions it offers, then
 * writes that choice back to the device. On resume it hides the heart-rate and blood-pressure rows
 * the device does not support and asks the device for its current settings. The reply sets the
 * switches, and one shared checked-change listener copies every switch into an int flag. The right
 * button packs those flags into a BractletUISet.UISetData and sends it. The views must be bound in
 * onCreate before onResume, because both the visibility step and the reply handler use them.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sellero.tjdmain.ui_page.ErrShow;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BractletUISet;
import com.melroRen.tjdmain.contr.L4Command;

public class PA_BractletSettActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "PA_BractletSettActivity";
    private ImageButton iBtn_left;
    Activity mActivity = null;
    private Button btn_qnuser;
    private Switch sw_step;
    private Switch sw_dis;
    private Switch sw_kal;
    private Switch sw_hear;
    private Switch sw_pree;
    private Switch sw_find;
    private Switch sw_mac;
    private Switch sw_shut;

    private RelativeLayout lay_hrt;
    private RelativeLayout lay_bldprs;

    /**
     * Each of these eight flags holds 0 or 1 and mirrors one switch. They change only through the
     * checked-change listener, so they pick up both user taps and values loaded from the device,
     * and the right button reads them to build the settings it sends.
     */
    private int step = 0;//显示步数
    private int dis = 0;//显示距离
    private int kal = 0;//显示卡路里
    private int hear = 0;//心率
    private int press = 0;//血压
    private int find = 0;//找手环
    private int mac = 0;//恢复出厂设置
    private int shut = 0;//关机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_pa__bractlet_sett);
         init_View();

    }

    @Override
    public void onDestroy(){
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
        // Runs on every resume, so coming back to the screen re-reads the support flags and asks
        // for the device settings again; a GetUI reply overwrites the switch positions.
        HrtBldPrs();
        switch_listener();

    }

    private void HrtBldPrs(){
        // Visibility is changed only once device info has been synced; before that the two rows
        // keep the visibility the layout gives them.
        if (Dev.IsSynInfo()){
            if (Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_HeartRate)){
                lay_hrt.setVisibility(View.VISIBLE);
            }else{
                lay_hrt.setVisibility(View.GONE);
            }
            if (Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_BP)){
                lay_bldprs.setVisibility(View.VISIBLE);
            }else{
                lay_bldprs.setVisibility(View.GONE);
            }
        }
    }


    //读取界面上面的开关状态
    public void switch_listener(){
        // The handler also checks for a SetUI result: when it is "OK", a fresh read is requested
        // with a null listener.
        L4Command.BractletGetUI(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String TTypeInfo, final String TempStr, final Object TempObj) {
                Log.e(TAG, "inTempStr:" + TempStr);
                // A timeout is dropped, leaving the switches as they are; other ERROR results fall
                // through and match neither branch below.
                if (TTypeInfo.equals("ERROR") && TempStr.equals("TIMEOUT")) {
                    return;
                }

                // Views must be changed on the UI thread, so all switch updates are posted through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (TTypeInfo.equals("SetUI")){
                            if (TempStr.equals("OK")){
                                L4Command.BractletGetUI(null);
                            }
                        }

                        if (TTypeInfo.equals("GetUI") && TempStr.equals("Data")) {
                            // Each setChecked fires the shared listener from configure_view when
                            // the state actually changes, which is how the int flags take on the
                            // device's values.
                            BractletUISet.UISetData tData = (BractletUISet.UISetData) TempObj;
                            sw_step.setChecked(tData.mSW_step);
                            sw_dis.setChecked(tData.mSW_dis);
                            sw_kal.setChecked(tData.mSW_kal);
                            sw_hear.setChecked(tData.mSW_hear);
                            sw_pree.setChecked(tData.mSW_pree);
                            sw_find.setChecked(tData.mSW_find);
                            sw_mac.setChecked(tData.mSW_mac);
                            sw_shut.setChecked(tData.mSW_shut);

                        }

                    }
                });
            }
        });

    }


    /**
     * Binds the views and click handlers, then attaches the switch listener; this has to happen
     * before any setChecked call so that loaded values reach the flags.
     */
    public void init_View() {
        mActivity = this;
        StatusBarUtils.setWindowStatusBarColor(mActivity, R.color.cl_grey);
        iBtn_left = (ImageButton)findViewById(R.id.btn_left);
        btn_qnuser = (Button)findViewById(R.id.btn_right);
        sw_step = (Switch)findViewById(R.id.cb_call_reminder1);
        sw_dis = (Switch)findViewById(R.id.cb_call_reminder2);
        sw_kal = (Switch)findViewById(R.id.cb_call_reminder3);
        sw_hear = (Switch)findViewById(R.id.cb_call_reminder4);
        sw_pree = (Switch)findViewById(R.id.cb_call_reminder5);
        sw_find = (Switch)findViewById(R.id.cb_call_reminder6);
        sw_mac = (Switch)findViewById(R.id.cb_call_reminder7);
        sw_shut = (Switch)findViewById(R.id.cb_call_reminder8);

        lay_hrt = (RelativeLayout)findViewById(R.id.lay_hrt);
        lay_bldprs = (RelativeLayout)findViewById(R.id.lay_bldprs);


        iBtn_left.setOnClickListener(this);
        btn_qnuser.setOnClickListener(this);
        configure_view();
    }



    public void configure_view() {


        // 界面显示开关监听器
        CompoundButton.OnCheckedChangeListener phoneListener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Maps each switch id to its flag: checked gives 1 and unchecked gives 0. Ids not
                // listed change nothing.
                switch(buttonView.getId())
                {
                    case R.id.cb_call_reminder1:
                        if (isChecked)
                        {
                            step = 1;
                        }else
                        {
                            step = 0;
                        }
                        break;

                    case R.id.cb_call_reminder2:
                        if (isChecked)
                        {
                            dis = 1;
                        }else
                        {
                            dis = 0;
                        }
                        break;

                    case R.id.cb_call_reminder3:
                        if (isChecked)
                        {
                            kal = 1;
                        }else
                        {
                            kal = 0;
                        }
                        break;

                    case R.id.cb_call_reminder4:
                        if (isChecked)
                        {
                            hear = 1;
                        }else
                        {
                            hear = 0;
                        }
                        break;

                    case R.id.cb_call_reminder5:
                        if (isChecked)
                        {
                            press = 1;
                        }else
                        {
                            press = 0;
                        }
                        break;

                    case R.id.cb_call_reminder6:
                        if (isChecked)
                        {
                            find = 1;
                        }else
                        {
                            find = 0;
                        }
                        break;

                    case R.id.cb_call_reminder7:
                        if (isChecked)
                        {
                            mac = 1;
                        }else
                        {
                            mac = 0;
                        }
                        break;

                    case R.id.cb_call_reminder8:
                        if (isChecked)
                        {
                            shut = 1;
                        }else
                        {
                            shut = 0;
                        }
                        break;

                }
            }
        };
        sw_step.setOnCheckedChangeListener(phoneListener);
        sw_dis.setOnCheckedChangeListener(phoneListener);
        sw_kal.setOnCheckedChangeListener(phoneListener);
        sw_hear.setOnCheckedChangeListener(phoneListener);
        sw_pree.setOnCheckedChangeListener(phoneListener);
        sw_find.setOnCheckedChangeListener(phoneListener);
        sw_mac.setOnCheckedChangeListener(phoneListener);
        sw_shut.setOnCheckedChangeListener(phoneListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                mActivity.finish();
                break;

            case R.id.btn_right:
                // Turns each 0/1 flag into a boolean, e.g. step 1 gives mSW_step true and step 0
                // gives false.
                BractletUISet.UISetData tData = new BractletUISet.UISetData();
                tData.mSW_step = (step == 1);
                tData.mSW_dis = (dis == 1);
                tData.mSW_kal = (kal == 1);
                tData.mSW_hear = (hear == 1);
                tData.mSW_pree = (press == 1);
                tData.mSW_find = (find == 1);
                tData.mSW_mac = (mac == 1);
                tData.mSW_shut = (shut == 1);

                // BractletSetUI returns a status string directly. Only "OK" closes the screen; any
                // other value goes to ErrShow.BTStMsg and the screen stays open so the user can
                // try again.
                String SetReturnStr = L4Command.BractletSetUI(tData);
                if (SetReturnStr.equals("OK")) {
                    mActivity.finish();
                }else{
                    ErrShow.BTStMsg(mActivity,SetReturnStr);
                }

                break;

            default:
                break;
        }
    }


    // 后退处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so it does nothing here; the screen is left
        // only through the left button or a successful save. Other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
