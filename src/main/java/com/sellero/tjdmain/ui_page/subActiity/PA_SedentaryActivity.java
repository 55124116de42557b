/*
 * Lets the user pick a sedentary-reminder interval from an hour picker ("00" to "03") and a minute
 * picker (whole tens) and sends it to the band. On resume the pickers are filled from values saved
 * in SharedPreferenceUtil, or default to 01:00. On confirm the two labels are read, turned into
 * total minutes and passed to L4Command.SedentarySet. If that call returns "OK", a listener
 * registered through SedentaryGet waits for the device reply. Only a "SetSedentary"/"OK" reply
 * saves the chosen HourStr/MinStr and closes the screen.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellero.comm.views.PickerView;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.tjdmain.ui_page.ErrShow;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.L4Command;

import java.util.ArrayList;
import java.util.List;

public class PA_SedentaryActivity extends Activity implements View.OnClickListener {
    private ImageButton iBtn_left;
    /**
     * 久坐时间
     */
    public static final int[] TARGET_TIME = new int[]{0,10, 20, 30, 40, 50};
    Activity mActivity;
    private static final String TAG = "PA_SedentaryActivity";
    private Button tt_left_cancel,tt_right_com;
    private TextView tt_right_hour,tt_right_minute;
    PickerView hour_pv,minute_pv;
    private SharedPreferenceUtil sp;
    /**
     * Written in onClick at confirm time and read by the device callback, which saves them once
     * the band replies "OK".
     */
    private String HourStr = "01",MinStr="00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa__sedentary);
        init_View();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the pickers show the latest saved values, including any that a
        // GetSedentary reply stored.
        init_select();
    }

    private void init_select(){
        // Both saved parts must be non-empty; otherwise the 01:00 defaults below are used.
        if (!TextUtils.isEmpty(sp.getSedHour()) && !TextUtils.isEmpty(sp.getSedMinute())){
            HourStr = sp.getSedHour();
            MinStr = sp.getSedMinute();
            tt_right_hour.setText(sp.getSedHour());
            tt_right_minute.setText(sp.getSedMinute());
            // The hour list is "00" to "03", so an hour's value equals its index, e.g. "02"
            // selects index 2.
            hour_pv.setSelected(Integer.parseInt(sp.getSedHour()));
            // Only 0, 10, 20, 30, 40 and 50 select a minute entry; any other saved minute changes
            // the label but leaves the picker where it was.
            if (Integer.parseInt(sp.getSedMinute()) == 0){
                minute_pv.setSelected(0);
            }else if(Integer.parseInt(sp.getSedMinute()) == 10){
                minute_pv.setSelected(1);
            }else if(Integer.parseInt(sp.getSedMinute()) == 20){
                minute_pv.setSelected(2);
            }else if(Integer.parseInt(sp.getSedMinute()) == 30){
                minute_pv.setSelected(3);
            }else if(Integer.parseInt(sp.getSedMinute()) == 40){
                minute_pv.setSelected(4);
            }else if(Integer.parseInt(sp.getSedMinute()) == 50){
                minute_pv.setSelected(5);
            }

        }else {
            hour_pv.setSelected(1);
            minute_pv.setSelected(0);
            tt_right_hour.setText("01");
            tt_right_minute.setText("00");
            HourStr = "01";
            MinStr = "00";
        }
    }

    private void Sed_listener() {
        // One listener receives both SetSedentary and GetSedentary results; it is registered only
        // after SedentarySet has returned "OK".
        L4Command.SedentaryGet(new L4M.BTResultListenr() {

            @Override
            public void On_Result(final String tTypeInfo, final String TempStr,
                                  final Object TempObj) { // handle the callback event

                Log.e(TAG, "inTempStr:" + TempStr);
                // A timeout is dropped without any message, and the screen stays open.
                if (tTypeInfo.equals("ERROR") && TempStr.equals("TIMEOUT")) {
                    return;

                }
                // All handling of the result runs through runOnUiThread before it touches
                // preferences or finishes the activity.
                PA_SedentaryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tTypeInfo.equals("SetSedentary") && TempStr.equals("OK")){
                            sp.setSedHour(HourStr);
                            sp.setSedMinute(MinStr);
                            // SedentaryGet is called again without a listener before the screen
                            // closes.
                            L4Command.SedentaryGet(null);
                            mActivity.finish();
                        }

                        if (tTypeInfo.equals("GetSedentary") && TempStr.equals("Data")){
                            // Device values are saved with String.valueOf and no zero padding,
                            // e.g. minute 0 becomes "0"; init_select still maps it to index 0.
                            BractletSedentarySet.SedentarySetData data  = (BractletSedentarySet.SedentarySetData) TempObj;
                            sp.setSedHour(String.valueOf(data.hour));
                            sp.setSedMinute(String.valueOf(data.minute));
                        }
                    }

                });

            }
        });
    }

    public void init_View() {
        mActivity = this;
        sp = new SharedPreferenceUtil(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);

        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        tt_left_cancel = (Button) findViewById(R.id.tt_left_cancel);
        tt_right_com = (Button) findViewById(R.id.tt_right_com);
        tt_right_hour = (TextView) findViewById(R.id.tt_right_hour);
        tt_right_minute = (TextView) findViewById(R.id.tt_right_minute);

        // The hour picker is the view with id minute_pv, and the minute picker is the view with id
        // second_pv.
        hour_pv=(PickerView)findViewById(R.id.minute_pv);
        minute_pv=(PickerView)findViewById(R.id.second_pv);

        iBtn_left.setOnClickListener(this);
        tt_left_cancel.setOnClickListener(this);
        tt_right_com.setOnClickListener(this);
        sedentary_view();// 初始化久坐时间

    }

    private void sedentary_view() {

        {
            List<String> hours = new ArrayList<String>();
            List<String> minutes = new ArrayList<String>();
            // Gives "00" to "03"; the "0" prefix only pads correctly because every index is a
            // single digit.
            for (int i = 0; i < 4; i++) {
                hours.add("0" + i);
            }
            for (int i = 0; i < TARGET_TIME.length; i++) {

                // Only the first value (0) gets a leading zero, giving "00"; the rest are "10" to
                // "50".
                if (i < 1) {
                    minutes.add("0" + TARGET_TIME[i]);
                }else{
                    minutes.add(""+TARGET_TIME[i]);
                }

            }
            hour_pv.setData(hours);
            hour_pv.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    // The select listeners update only the labels; onClick reads its values from
                    // those labels, not from the pickers.
                    tt_right_hour.setText(text);
                }
            });
            minute_pv.setData(minutes);
            minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    tt_right_minute.setText(text);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tt_left_cancel:
                mActivity.finish();
                break;
            case R.id.tt_right_com:
                HourStr = tt_right_hour.getText().toString();
                MinStr = tt_right_minute.getText().toString();
                // For example, "01" and "30" give 60 + 30 = 90 minutes.
                int AllMinute = (Integer.parseInt(HourStr) * 60) + Integer.parseInt(MinStr);
                // The interval must be at least 10 minutes, so "00" with "00" shows the
                // strId_tixing_time toast and nothing is sent.
                if (AllMinute >= 10) {
                    BractletSedentarySet.SedentarySetData TempData = new BractletSedentarySet.SedentarySetData();
                    TempData.allminutes = AllMinute;
                    // Any result other than "OK" is passed to ErrShow.BTStMsg, and no listener is
                    // registered.
                    String result = L4Command.SedentarySet(TempData);
                    if (result.equals("OK"))
                        Sed_listener();
                    else
                        ErrShow.BTStMsg(this, result);
                }else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_tixing_time)).show();
                }

                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

}
