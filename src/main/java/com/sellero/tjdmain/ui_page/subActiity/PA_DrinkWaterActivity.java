/*
 * Lets the user pick a drink-reminder interval from an hour picker (00 to 03) and a minute picker
 * (00 to 50 in steps of 10), send it to the device, and keep it in shared preferences. onCreate
 * builds the pickers and their listeners, and each onResume re-selects them from the stored values
 * or from the 01:00 default. Confirming reads the two label texts into HourStr and MinStr,
 * converts them to total minutes and sends them with L4Command.DrinkSet. Only when that call
 * returns "OK" is a reply listener registered, and a "SetDrink" "OK" reply saves HourStr and
 * MinStr and closes the screen.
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
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.L4Command;

import java.util.ArrayList;
import java.util.List;

public class PA_DrinkWaterActivity extends Activity implements View.OnClickListener {
    private static final String TAG="PA_DrinkWaterActivity";
    PickerView hour_pv;
    PickerView minute_pv;
    private Button tt_left_cancel;
    private Button tt_right_com;
    private ImageButton iBtn_left;
    Activity mActivity;

    /**
     * Start at 01:00 and are overwritten with the label texts at confirm time. The reply callback
     * persists these fields, so they must still hold the confirmed values when that reply arrives.
     */
    private String HourStr="01";
    private String MinStr="00";
    private TextView tt_right_hour;
    private TextView tt_right_minute;

    private SharedPreferenceUtil sp;
    /**
     * Minute choices for the minute picker. A value's position in this array is also the picker
     * index that init_select restores.
     */
    public static final int[] TARGET_TIME = {0,10,20,30,40,50};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa__drink_water);
        init_View();
    }


    @Override
    protected void onResume() {
        super.onResume();
        init_select();
    }

    private void init_select() {
        // Both stored parts are needed. If either is missing, the screen falls back to 01:00,
        // which is index 1 in the hour list.
        if(TextUtils.isEmpty(sp.getDrinkHour())||TextUtils.isEmpty(sp.getDrinkMinute())){
            hour_pv.setSelected(1);
            minute_pv.setSelected(0);

            tt_right_hour.setText("01");
            tt_right_minute.setText("00");
            HourStr = "01";
            MinStr = "00";

        }else {
            HourStr = sp.getDrinkHour();
            MinStr = sp.getDrinkMinute();

            tt_right_hour.setText(sp.getDrinkHour());
            tt_right_minute.setText(sp.getDrinkMinute());
            // The hour list holds "00" to "03" in order, so the stored hour's numeric value is its
            // picker index; for example, "02" selects index 2.
            hour_pv.setSelected(Integer.parseInt(sp.getDrinkHour()));
            // Parsing accepts both "0" and "00", and GetDrink replies store String.valueOf of the
            // device value. Each multiple of 10 maps to the value divided by 10; for example, 30
            // selects index 3. Any other value leaves the minute picker where it is.
            if(Integer.parseInt(sp.getDrinkMinute())==00){
                minute_pv.setSelected(0);
            }else if(Integer.parseInt(sp.getDrinkMinute())==10){
                minute_pv.setSelected(1);
            }else if(Integer.parseInt(sp.getDrinkMinute())==20){
                minute_pv.setSelected(2);
            }else if(Integer.parseInt(sp.getDrinkMinute())==30){
                minute_pv.setSelected(3);
            }else if(Integer.parseInt(sp.getDrinkMinute())==40){
                minute_pv.setSelected(4);
            }else if(Integer.parseInt(sp.getDrinkMinute())==50){
                minute_pv.setSelected(5);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy()-------->");
    }

    private void Drink_listener() {

        // Registers the callback for device replies through DrinkGet. It is reached only after
        // DrinkSet has returned "OK".
        L4Command.DrinkGet(new L4M.BTResultListenr() {
                              @Override
                              public void On_Result(final String tTypeInfo,String inTempStr, Object inTempObj) {
                                  Log.e(TAG,"inTempStr:"+inTempStr);
                    final String TempStr = inTempStr;
                    final Object TempObj = inTempObj;
                    // A timeout is dropped silently: nothing is saved and the screen stays open,
                    // so the user can confirm again.
                    if (tTypeInfo.equals("ERROR") && TempStr.equals("TIMEOUT")) {
                        return;
                    }
                    // Runs the preference writes and finish on the UI thread, whichever thread
                    // delivers the reply.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Persists the values captured in onClick rather than re-reading the
                            // labels, because the pickers could have moved since then.
                            if (tTypeInfo.equals("SetDrink") && TempStr.equals("OK")) {
                                sp.setDrinkHour(HourStr);
                                sp.setDrinkMinute(MinStr);
                                L4Command.DrinkGet(null);
                                mActivity.finish();
                            }
                            // A device report overwrites the stored values without touching the
                            // pickers. The pickers show it on the next onResume.
                            if (tTypeInfo.equals("GetDrink") && TempStr.equals("Data")) {
                                BractletDrinkSet.DrinkSetData temp = (BractletDrinkSet.DrinkSetData) TempObj;
                                sp.setDrinkHour(String.valueOf(temp.hour));
                                sp.setDrinkMinute(String.valueOf(temp.minute));
                            }
                        }
                    });

                }
            }
        );
    }
    public void init_View(){
        mActivity=this;
        // sp must exist before onResume runs init_select. The lifecycle ensures this because
        // onCreate runs first.
        sp = new SharedPreferenceUtil(this);
        StatusBarUtils.setWindowStatusBarColor(PA_DrinkWaterActivity.this, R.color.cl_grey);
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        tt_left_cancel = (Button) findViewById(R.id.tt_left_cancel);
        tt_right_com = (Button) findViewById(R.id.tt_right_com);

        tt_right_hour =(TextView) findViewById(R.id.tt_right_hour);
        tt_right_minute =(TextView) findViewById(R.id.tt_right_minute);
        hour_pv = (PickerView) findViewById(R.id.minute_pv);
        minute_pv = (PickerView) findViewById(R.id.second_pv);

        tt_left_cancel.setOnClickListener(this);
        iBtn_left.setOnClickListener(this);
        tt_right_com.setOnClickListener(this);

        sedentary_view();
    }

    /**
     * Fills both pickers. Each selection only updates its label text, and onClick later reads that
     * text back as the chosen value.
     */
    private void sedentary_view() {
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        // Hour values stop at 03, so the longest interval is 3 h 50 min.
        for (int i = 0; i < 4; i++) {
            hours.add("0"+i);
        }
        for (int i = 0; i < TARGET_TIME.length; i++) {
            // Only the first entry, 0, needs a leading zero for every minute label to have two
            // digits.
            if(i>=1){
                minutes.add(""+TARGET_TIME[i]);
            }else {
                minutes.add("0"+TARGET_TIME[i]);
            }
        }
        hour_pv.setData(hours);
        hour_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tt_left_cancel:
                mActivity.finish();
                break;
            case R.id.tt_right_com:
                HourStr=tt_right_hour.getText().toString();
                MinStr=tt_right_minute.getText().toString();
                // Total minutes sent to the device; for example, "01" and "30" give 90. Only 00:00
                // gives a sum under 10, because the smallest nonzero minute is 10.
                int sum = Integer.parseInt(HourStr)*60+Integer.parseInt(MinStr);
                if(sum>=10) {
                    BractletDrinkSet.DrinkSetData temp = new BractletDrinkSet.DrinkSetData();
                    temp.allminutes=sum;
                    String SendStr = L4Command.DrinkSet(temp);
                    // Any other string is a status that ErrShow displays, and in that case no
                    // reply listener is registered.
                    if (SendStr.equals("OK")) {
                        Drink_listener();
                    } else {
                        ErrShow.BTStMsg(PA_DrinkWaterActivity.this, SendStr);
                    }
                }else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_tixing_time)).show();
                }
                break;
        }
    }

}
