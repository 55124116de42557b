/*
 * Shows the five alarm slots of the connected band and lets the user switch each one on or off or
 * open it for editing. Each time the screen resumes, GetClockData reads the stored alarms for the
 * current MAC address, fills the hour, minute, AM/PM and switch views, and then configure_view
 * attaches the switch listener. A switch flipped by hand sends that slot's stored settings with
 * the new on/off value through L4Command.AlarmClockSet. A successful send queues a database save
 * in mSaves, and the band's "SetAlarmClock" reply later runs that save or drops it. Tapping a row
 * or the add button opens PA_AddClockActivity with a slot id and a switch value, and the list is
 * read again when this screen resumes.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_Progress;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.tjdmain.ui_page.ErrShow;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.ClockDaoImpl;

public class PA_AlarmClockActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "PA_AlarmClockActivity";
    private ImageButton iBtn_left;
    private ImageView img_add_clock; // 闹钟添加
    private  SharedPreferenceUtil sp;
    private ClockDaoImpl mClockDaoImpl;//数据库对象
    Activity mActivity=null;

    /**
     * One clickable row per slot: clock_lay_one opens slot 0, and so on through clock_lay_five for
     * slot 4.
     */
    private LinearLayout clock_lay_one, clock_lay_two, clock_lay_three, clock_lay_four, clock_lay_five; // 闹钟
    private Switch cb_clock0, cb_clock1, cb_clock2, cb_clock3, cb_clock4;
    /**
     * Switches indexed by slot number 0..4, filled in init_View so that index i always holds
     * cb_clocki.
     */
    private Switch[] switchs = new Switch[5];
    private TextView clock_tv_hour0, clock_tv_minute0, clock_tv_hour1, clock_tv_minute1, clock_tv_hour2, clock_tv_minute2,
            clock_tv_hour3, clock_tv_minute3, clock_tv_hour4, clock_tv_minute4;
    /**
     * Hour and minute views indexed by slot number, filled in init_View in the same slot order as
     * switchs.
     */
    private TextView[] clock_tv_hourG = new TextView[5];
    private TextView[] clock_tv_minuteG = new TextView[5];
    private TextView tv_timeMode0, tv_timeMode1, tv_timeMode2, tv_timeMode3, tv_timeMode4;

    public int switch_Set_Flag = 0;
    public int switch_Set_Index = 0xff;
    public int switch_Set_St = 0xff;

    /**
     * Overwritten in GetClockData from L4M.GetUser_TimeMode(); only the exact string "12" selects
     * the 12-hour display, and any other value shows 24-hour text.
     */
    private String timeStr = "24"; // "12" 表示12小时制

    /**
     * Each holds 1 or 0, the value the last user press on that slot's switch produced, and is
     * passed to OpenClock as the new switch state.
     */
    private int clock0 = 0;
    private int clock1 = 0;
    private int clock2 = 0;
    private int clock3 = 0;
    private int clock4 = 0;

    /**
     * MAC address of the connected device, refreshed on every GetClockData; it is the key for
     * every read from Health_Clock and every save through mClockDaoImpl.
     */
    private String tempAddr;
    /**
     * Working values that OpenClock overwrites from the stored slot data on each toggle, so these
     * initial values are replaced before any send.
     */
    String tempHour_Str = "7";
    String tempMinute_Str = "30";
    String tempRepeat_Str = "1";
    String tempInterval_Str = "10";
    byte[] weekday_checkValue = null;
    /** Saves waiting for the band's reply, oldest first. */
    final java.util.List<Runnable> mSaves = new java.util.ArrayList<>();

    /***
     * init
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_alarm_clock);
        // Views and helpers must be bound here, because onResume runs after onCreate and
        // GetClockData writes to these views at once.
        init_View();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from PA_AddClockActivity shows the slot as it was
        // just edited.
        GetClockData();//刷新数据
    }

    //获取闹钟数据并赋值//刷新UI
    private void GetClockData() {
        tempAddr = L4M.GetConnectedMAC();
        timeStr =L4M.GetUser_TimeMode();
        String str_tmp;
        // One read returns the hour and minute strings and the switch flag for all five slots of
        // this device.
        Health_Clock.ClockAllData td = Health_Clock.GetTempClockAllData(mActivity, tempAddr);
        clock_tv_minute0.setText(td.mMinute0);
        cb_clock0.setChecked(td.mSW0);
        clock_tv_minute1.setText(td.mMinute1);
        cb_clock1.setChecked(td.mSW1);
        clock_tv_minute2.setText(td.mMinute2);
        cb_clock2.setChecked(td.mSW2);
        clock_tv_minute3.setText(td.mMinute3);
        cb_clock3.setChecked(td.mSW3);
        clock_tv_minute4.setText(td.mMinute4);
        cb_clock4.setChecked(td.mSW4);
        // Example in 12-hour mode: stored hour "15" shows as "03" PM, "12" shows as "12" PM, "0"
        // shows as "12" AM, and "9" stays "9" AM.
        if (timeStr.equals("12")) {
            int daywhatfor_listenTime = 0;
            // Each stored hour must be a decimal integer string, or parseInt throws before any
            // view is updated.
            daywhatfor_listenTime = Integer.parseInt(td.mHour0);
            int daywhatfor_listenTime1 = Integer.parseInt(td.mHour1);
            int daywhatfor_listenTime2 = Integer.parseInt(td.mHour2);
            int daywhatfor_listenTime3 = Integer.parseInt(td.mHour3);
            int daywhatfor_listenTime4 = Integer.parseInt(td.mHour4);
            if (daywhatfor_listenTime > 12) {
                // Only hours above 12 are reformatted, with a zero pad to two digits; the other
                // branches keep the stored text as it is.
                str_tmp = String.format("%02d", daywhatfor_listenTime - 12);
                clock_tv_hour0.setText(str_tmp);
                tv_timeMode0.setText("PM");
            } else if (daywhatfor_listenTime == 12) {
                clock_tv_hour0.setText(td.mHour0);
                tv_timeMode0.setText("PM");
            } else if (daywhatfor_listenTime == 0) {
                clock_tv_hour0.setText("12");
                tv_timeMode0.setText("AM");
            } else {
                clock_tv_hour0.setText(td.mHour0);
                tv_timeMode0.setText("AM");
            }
            if (daywhatfor_listenTime1 > 12) {
                str_tmp = String.format("%02d", daywhatfor_listenTime1 -12);
                clock_tv_hour1.setText(str_tmp);
                tv_timeMode1.setText("PM");
            } else if (daywhatfor_listenTime1 == 12) {
                clock_tv_hour1.setText(td.mHour1);
                tv_timeMode1.setText("PM");
            } else if (daywhatfor_listenTime1 == 0) {
                clock_tv_hour1.setText("12");
                tv_timeMode1.setText("AM");
            } else {
                clock_tv_hour1.setText(td.mHour1);
                tv_timeMode1.setText("AM");
            }
            if (daywhatfor_listenTime2 > 12) {
                str_tmp = String.format("%02d", daywhatfor_listenTime2 - 12);
                clock_tv_hour2.setText(str_tmp);
                tv_timeMode2.setText("PM");
            } else if (daywhatfor_listenTime2 == 12) {
                clock_tv_hour2.setText(td.mHour2);
                tv_timeMode2.setText("PM");
            } else if (daywhatfor_listenTime2 == 0) {
                clock_tv_hour2.setText("12");
                tv_timeMode2.setText("AM");
            } else {
                clock_tv_hour2.setText(td.mHour2);
                tv_timeMode2.setText("AM");
            }
            if (daywhatfor_listenTime3 > 12) {
                str_tmp = String.format("%02d", daywhatfor_listenTime3 - 12);
                clock_tv_hour3.setText(str_tmp);
                tv_timeMode3.setText("PM");
            } else if (daywhatfor_listenTime3 == 12) {
                clock_tv_hour3.setText(td.mHour3);
                tv_timeMode3.setText("PM");
            } else if (daywhatfor_listenTime3 == 0) {
                clock_tv_hour3.setText("12");
                tv_timeMode3.setText("AM");
            } else {
                clock_tv_hour3.setText(td.mHour3);
                tv_timeMode3.setText("AM");
            }
            if (daywhatfor_listenTime4 > 12) {
                str_tmp = String.format("%02d", daywhatfor_listenTime4 - 12);
                clock_tv_hour4.setText(str_tmp);
                tv_timeMode4.setText("PM");
            } else if (daywhatfor_listenTime4 == 12) {
                clock_tv_hour4.setText(td.mHour4);
                tv_timeMode4.setText("PM");
            } else if (daywhatfor_listenTime4 == 0) {
                clock_tv_hour4.setText("12");
                tv_timeMode4.setText("AM");
            } else {
                clock_tv_hour4.setText(td.mHour4);
                tv_timeMode4.setText("AM");
            }
        } else {
            // The AM/PM labels are blanked so that labels from an earlier 12-hour refresh do not
            // stay on screen after the mode changes.
            clock_tv_hour0.setText(td.mHour0);
            clock_tv_hour1.setText(td.mHour1);
            clock_tv_hour2.setText(td.mHour2);
            clock_tv_hour3.setText(td.mHour3);
            clock_tv_hour4.setText(td.mHour4);
            tv_timeMode0.setText("");
            tv_timeMode1.setText("");
            tv_timeMode2.setText("");
            tv_timeMode3.setText("");
            tv_timeMode4.setText("");
        }
        // The listener is attached after the setChecked calls above, and a new instance replaces
        // the old one on every refresh.
        configure_view();
    }



    private void listen_wait()
    {
        // Shows the shared progress dialog with a 3000 limit; the end callback does nothing, so
        // closing it has no other effect.
        Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener() {
            @Override
            public void OnEnd() {
            }
        });
    }

    /***
     *进入页面时将五个闹钟开关的状态初始化
     */
    private void clock_switch_init(){
        // For each of the five stored positions, reads a clock id and sets the matching switch
        // from the saved enable flag; positions with no id are left untouched.
        for (int i=0;i<5;i++){
            String clock_id=sp.getClockId(i);
            if (clock_id!=null){
                // The id is parsed as base 16, so "3" gives 3; the result must fall in 0..4 to
                // index switchs.
                int int_id= Integer.parseInt(clock_id,16);
                if (sp.getSwitchEnable(int_id)){
                    switchs[int_id].setChecked(true);
                }else {
                    switchs[int_id].setChecked(false);
                }
            }
        }
    }
    public void init_View() {
        // Set first because later helpers take mActivity as their context.
        mActivity=this;
        sp=new SharedPreferenceUtil(this);//键值存储类初始化
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        img_add_clock = (ImageView) findViewById(R.id.img_add_clock);
        mClockDaoImpl=ClockDaoImpl.getInstance(mActivity);//数据库初始化
        clock_lay_one = (LinearLayout) findViewById(R.id.clock_lay_one);
        clock_lay_two = (LinearLayout) findViewById(R.id.clock_lay_two);
        clock_lay_three = (LinearLayout) findViewById(R.id.clock_lay_three);
        clock_lay_four = (LinearLayout) findViewById(R.id.clock_lay_four);
        clock_lay_five = (LinearLayout) findViewById(R.id.clock_lay_five);
        clock_tv_hour0 = (TextView) findViewById(R.id.clock_tv_hour0);
        clock_tv_minute0 = (TextView) findViewById(R.id.clock_tv_minute0);
        clock_tv_hour1 = (TextView) findViewById(R.id.clock_tv_hour1);
        clock_tv_minute1 = (TextView) findViewById(R.id.clock_tv_minute1);
        clock_tv_hour2 = (TextView) findViewById(R.id.clock_tv_hour2);
        clock_tv_minute2 = (TextView) findViewById(R.id.clock_tv_minute2);
        clock_tv_hour3 = (TextView) findViewById(R.id.clock_tv_hour3);
        clock_tv_minute3 = (TextView) findViewById(R.id.clock_tv_minute3);
        clock_tv_hour4 = (TextView) findViewById(R.id.clock_tv_hour4);
        clock_tv_minute4 = (TextView) findViewById(R.id.clock_tv_minute4);
        tv_timeMode0 = (TextView) findViewById(R.id.tv_timeMode0);
        tv_timeMode1 = (TextView) findViewById(R.id.tv_timeMode1);
        tv_timeMode2 = (TextView) findViewById(R.id.tv_timeMode2);
        tv_timeMode3 = (TextView) findViewById(R.id.tv_timeMode3);
        tv_timeMode4 = (TextView) findViewById(R.id.tv_timeMode4);
        cb_clock0 = (Switch) findViewById(R.id.cb_clock0);
        cb_clock1 = (Switch) findViewById(R.id.cb_clock1);
        cb_clock2 = (Switch) findViewById(R.id.cb_clock2);
        cb_clock3 = (Switch) findViewById(R.id.cb_clock3);
        cb_clock4 = (Switch) findViewById(R.id.cb_clock4);
        // Slot order here must match the ids checked in configure_view and OpenClock, which treat
        // index i as cb_clocki.
        switchs[0]=cb_clock0;
        switchs[1]=cb_clock1;
        switchs[2]=cb_clock2;
        switchs[3]=cb_clock3;
        switchs[4]=cb_clock4;

        clock_tv_hourG[0] =  clock_tv_hour0;
        clock_tv_hourG[1] =  clock_tv_hour1;
        clock_tv_hourG[2] =  clock_tv_hour2;
        clock_tv_hourG[3] =  clock_tv_hour3;
        clock_tv_hourG[4] =  clock_tv_hour4;

        clock_tv_minuteG[0] = clock_tv_minute0;
        clock_tv_minuteG[1] =  clock_tv_minute1;
        clock_tv_minuteG[2] =  clock_tv_minute2;
        clock_tv_minuteG[3] =  clock_tv_minute3;
        clock_tv_minuteG[4] =  clock_tv_minute4;

        // Every row, the add button and the back button route to onClick below.
        img_add_clock.setOnClickListener(this);
        iBtn_left.setOnClickListener(this);
        clock_lay_one.setOnClickListener(this);
        clock_lay_two.setOnClickListener(this);
        clock_lay_three.setOnClickListener(this);
        clock_lay_four.setOnClickListener(this);
        clock_lay_five.setOnClickListener(this);

        switch_Set_Flag = 0;
        switch_Set_Index = 0xff;
    }

    public void configure_view() {
        CompoundButton.OnCheckedChangeListener clock_cb_listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a touch by the user counts; the setChecked calls in GetClockData and in the
                // failure path of OpenClock fire this listener too, and without this guard they
                // would send the alarm to the band again.
                if (!buttonView.isPressed())
                    return;
                // Each case records 1 or 0 for its slot and sends it, so toggling slot 2 on calls
                // OpenClock(2, 1).
                switch (buttonView.getId()) {
                    case R.id.cb_clock0:
                        if (isChecked) clock0 = 1;
                        else  clock0 = 0;
                        Log.i(TAG, "clock0--->:" + clock_tv_hour0.getText().toString());
                        OpenClock(0, clock0);
                        break;

                    case R.id.cb_clock1:
                        if (isChecked)  clock1 = 1;
                        else            clock1 = 0;
                        Log.i(TAG, "clock1--->:" + clock_tv_hour1.getText().toString());
                        OpenClock(1, clock1);
                        break;

                    case R.id.cb_clock2:
                        if (isChecked) clock2 = 1;
                        else            clock2 = 0;
                        Log.i(TAG, "clock2--->:" + clock_tv_hour2.getText().toString());
                        OpenClock(2, clock2);
                        break;

                    case R.id.cb_clock3:
                        if (isChecked)  clock3 = 1;
                        else            clock3 = 0;
                        Log.i(TAG, "clock3--->:" + clock_tv_hour3.getText().toString());
                        OpenClock(3, clock3);
                        break;

                    case R.id.cb_clock4:
                        if (isChecked)  clock4 = 1;
                        else            clock4 = 0;
                        Log.i(TAG, "clock4--->:" + clock_tv_hour4.getText().toString());
                        OpenClock(4, clock4);
                        break;
                }
            }

        };
        cb_clock0.setOnCheckedChangeListener(clock_cb_listener);
        cb_clock1.setOnCheckedChangeListener(clock_cb_listener);
        cb_clock2.setOnCheckedChangeListener(clock_cb_listener);
        cb_clock3.setOnCheckedChangeListener(clock_cb_listener);
        cb_clock4.setOnCheckedChangeListener(clock_cb_listener);

    }

    private void OpenClock(final int index, final int clock_switch){
        //数据库取出数据
        Health_Clock.ClockPageData td= Health_Clock.GetTempClockData(mActivity, tempAddr, index);//拿数据库数据
        tempHour_Str=td.mHour;
        tempMinute_Str=td.mMinute;
        tempRepeat_Str=td.mRepeat;
        tempInterval_Str=td.mInterval;
        weekday_checkValue=td.mWeeks;
        // Blank stored fields fall back to repeat "1", hour "0", minute "0" and interval "10", and
        // a missing week array falls back to a fixed eight-entry default, so the parses below
        // never see an empty string.
        if(TextUtils.isEmpty(tempRepeat_Str)) tempRepeat_Str="1";
        if(TextUtils.isEmpty(tempHour_Str)) tempHour_Str="0";
        if(TextUtils.isEmpty(tempMinute_Str)) tempMinute_Str="0";
        if(TextUtils.isEmpty(tempInterval_Str)) tempInterval_Str="10";
        if(weekday_checkValue==null) weekday_checkValue=new byte[]{0,1,1,1,1,1,1,0};
        // Parsing happens after the defaults, so a slot never saved is sent as 00:00 with a 10
        // interval.
        final int hours = Integer.parseInt(tempHour_Str);
        final int minutes = Integer.parseInt(tempMinute_Str);
        int interval =  Integer.parseInt(tempInterval_Str);//多久再响

        // The packet carries the slot index as its id, so the band updates the same slot the user
        // toggled.
        AlarmClock.AlarmClockData md=new AlarmClock.AlarmClockData();
        md.clockId_int=index;//闹钟ID
        md.clock_switch=clock_switch;//开关
        md.interval=interval;//重复响时隔
        md.weeks=weekday_checkValue;//周
        md.hours=hours;//小时
        md.minutes=minutes;//分钟

          // "OK" means the command was accepted for sending; any other string is an error text
          // that goes to ErrShow below.
          String result=L4Command.AlarmClockSet(md);
          if(result.equals("OK"))
          {
            // This call's values are kept with its save, and the band answers in the order it
            // was asked, so each reply saves the slot that it confirms.
            final String hour = tempHour_Str, minute = tempMinute_Str, repeat = tempRepeat_Str, gap = tempInterval_Str;
            final byte[] weeks = weekday_checkValue;
            // Nothing is written to the database at send time; the saved copy changes only when a
            // matching reply arrives, so the stored switch state follows what the band confirmed.
            mSaves.add(new Runnable() {
                @Override
                public void run() {
                            // Each slot has its own DAO save method; the index and the switch
                            // state are stored as strings, such as "2" and "1".
                            if(index==0) {
                                mClockDaoImpl.SaveClock0_Data(tempAddr, String.valueOf(index), String.valueOf(clock_switch), repeat, gap, weeks, hour, minute);
                            }
                            else  if(index==1) {
                                mClockDaoImpl.SaveClock1_Data(tempAddr, String.valueOf(index), String.valueOf(clock_switch), repeat, gap, weeks, hour, minute);
                            }
                            else  if(index==2) {
                                mClockDaoImpl.SaveClock2_Data(tempAddr, String.valueOf(index), String.valueOf(clock_switch), repeat, gap, weeks, hour, minute);
                            }
                            else  if(index==3) {
                                mClockDaoImpl.SaveClock3_Data(tempAddr, String.valueOf(index), String.valueOf(clock_switch), repeat, gap, weeks, hour, minute);
                            }
                            else  if(index==4) {
                                mClockDaoImpl.SaveClock4_Data(tempAddr, String.valueOf(index), String.valueOf(clock_switch), repeat, gap, weeks, hour, minute);
                            }
                }
            });

            // A listener is registered on each successful send. A "SetAlarmClock" reply takes the
            // oldest waiting save, and runs it when the data is "OK"; any other reply leaves the
            // database unchanged.
            L4M.SetResultListener(new L4M.BTResultListenr() {
                @Override
                public void On_Result(final String tTypeInfo, final String tStrDat, Object preload) {
                    // The reply is handled on the UI thread, the same thread that adds to mSaves
                    // from the switch listener, so the list is only touched from that one thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        if (tTypeInfo.equals("SetAlarmClock") && !mSaves.isEmpty()) {
                            // The oldest save is removed before the data is checked, so a reply
                            // that is not "OK" still takes its place in the queue and the next
                            // reply matches the next send.
                            Runnable save = mSaves.remove(0);
                            if (tStrDat.equals("OK")) save.run();
                    }}
                    });
                }
            });
           }
          else
          {
              //失败
              ErrShow.BTStMsg(mActivity,result);
              // When the send is refused, the stored data is read again and only this slot's
              // switch is put back to its saved state; the isPressed guard keeps this setChecked
              // from sending again.
              Health_Clock.ClockAllData td2 = Health_Clock.GetTempClockAllData(mActivity, tempAddr);
              if(index==0) cb_clock0.setChecked(td2.mSW0);
            else  if(index==1) cb_clock1.setChecked(td2.mSW1);
            else  if(index==2) cb_clock2.setChecked(td2.mSW2);
            else  if(index==3) cb_clock3.setChecked(td2.mSW3);
            else  if(index==4) cb_clock4.setChecked(td2.mSW4);
          }
    }


    /**
     * Opens the editor for slot 0 and passes the switch state as 1 or 0 from the switch as shown
     * now; intentClock1 through intentClock4 do the same for slots 1 to 4.
     */
    private void intentClock0(){
        Intent intent_clock = new Intent(PA_AlarmClockActivity.this, PA_AddClockActivity.class);
        //闹钟功能的int型id
        intent_clock.putExtra("clock_id", 0);
        if(cb_clock0.isChecked()){
            intent_clock.putExtra("clock_switch", 1);
        }else{
            intent_clock.putExtra("clock_switch", 0);
        }

        startActivity(intent_clock);
    }

    private void intentClock1(){
        Intent intent_clock = new Intent(PA_AlarmClockActivity.this, PA_AddClockActivity.class);
        //闹钟功能的int型id
        intent_clock.putExtra("clock_id", 1);
        if(cb_clock1.isChecked()){
            intent_clock.putExtra("clock_switch", 1);
        }else{
            intent_clock.putExtra("clock_switch", 0);
        }

        startActivity(intent_clock);
    }

    private void intentClock2(){
        Intent intent_clock = new Intent(PA_AlarmClockActivity.this, PA_AddClockActivity.class);
        //闹钟功能的int型id
        intent_clock.putExtra("clock_id", 2);
        if(cb_clock2.isChecked()){
            intent_clock.putExtra("clock_switch", 1);
        }else {
            intent_clock.putExtra("clock_switch", 0);
        }

        startActivity(intent_clock);
    }

    private void intentClock3(){
        Intent intent_clock = new Intent(PA_AlarmClockActivity.this, PA_AddClockActivity.class);
        //闹钟功能的int型id
        intent_clock.putExtra("clock_id", 3);
        if(cb_clock3.isChecked()){
            intent_clock.putExtra("clock_switch", 1);
        }else{
            intent_clock.putExtra("clock_switch", 0);
        }

        startActivity(intent_clock);
    }

    private void intentClock4(){
        Intent intent_clock = new Intent(PA_AlarmClockActivity.this, PA_AddClockActivity.class);
        //闹钟功能的int型id
        intent_clock.putExtra("clock_id", 4);
        if(cb_clock4.isChecked()){
            intent_clock.putExtra("clock_switch", 1);
        }else {
            intent_clock.putExtra("clock_switch", 0);
        }

        startActivity(intent_clock);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall to default and do nothing.
        switch (v.getId()){
            case R.id.btn_left:
                // Closes this screen without saving anything else; queued saves whose replies have
                // not come are not run here.
                finish();

                break;

            case R.id.img_add_clock:
                // the first slot that holds no alarm opens in the editor, switched on; with all five held, nothing
                int free = 0;
                while (free < 5 && Health_Clock.GetTempClockData(mActivity, tempAddr, free).mHour != null) free++;
                // Example: if slots 0 and 1 have a stored hour and slot 2 has none, the loop stops
                // with free at 2 and the editor opens for slot 2; if all five have an hour, free
                // reaches 5 and no screen opens.
                if (free < 5) startActivity(new Intent(this, PA_AddClockActivity.class).putExtra("clock_id", free).putExtra("clock_switch", 1));
                break;

            case R.id.clock_lay_one:
                intentClock0();
                break;

            case R.id.clock_lay_two:
                intentClock1();
                break;

            case R.id.clock_lay_three:
                intentClock2();
                break;

            case R.id.clock_lay_four:
                intentClock3();
                break;

            case R.id.clock_lay_five:
                intentClock4();
                break;

            default:
                break;
        }
    }

}
