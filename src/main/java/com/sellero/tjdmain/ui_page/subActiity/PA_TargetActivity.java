/*
 * Lets the user pick a daily step goal from a wheel and, on confirm, pushes it out through
 * Health_TodayPedo. The picker is filled in onCreate from TARGET_TIME, and every onResume
 * re-selects the row that matches the goal held in SharedPreferenceUtil. Each wheel move writes
 * the goal to preferences at once, so step_kept, read before any move, is what cancel and a
 * timed-out device write put back. Confirm either waits for a device reply through an L4M result
 * listener or, when GetRemoteType() is not 0, applies the goal and closes at once.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.sellero.comm.views.PickerView;
import com.sellero.comm.views.Vw_Dialog_Progress;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;

import java.util.ArrayList;
import java.util.List;

public class PA_TargetActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "PA_TargetActivity";
//目标步数
    public static final int[] TARGET_TIME = {
            4000,4500,5000,5500,6000,6500,7000,7500,8000,8500,9000,9500,10000,10500,
            11000,11500,12000,12500,13000,13500,14000,14500,15000,15500,16000,16500,17000,17500,
            18000,18500,19000,19500,20000
    };
    private Activity mActivity;
    private ImageButton IBtn_left;
    PickerView Target_step_pv;
    private Button left_cancel;
    private Button right_com;
    /**
     * Goal currently chosen, as text; set from preferences in step_select and from the wheel's
     * onSelect, and sent on confirm.
     */
    private String step_num;
    /**
     * Can be empty if no goal was stored before this screen opened, because it is read in
     * init_View before step_select fills in 8000.
     */
    private String step_kept;//the goal when the screen opened
    /**
     * Shared store for the goal that step_select, the wheel listener, onClick and the result
     * listener all read and write.
     */
    private SharedPreferenceUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa__target);
        Log.e(TAG,"onCreate()------->");
        init_View();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG,"onStart()------->");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG,"onResume()------->");
        // Runs on every resume, not only after creation, so the wheel is re-synced to the stored
        // goal each time the screen comes back to the front.
        step_select();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG,"onStop()------->");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy()------->");
    }

    private void step_select() {
        // Ensures a goal is stored: with none yet, 8000 is both used and saved, so the index
        // lookup below always has a value to match.
        if (!TextUtils.isEmpty(sp.getTargetStep())) {
            step_num = sp.getTargetStep();
        }else{
            step_num="8000";
            sp.setTargetStep(step_num);
        }

        if (!TextUtils.isEmpty(sp.getTargetStep())) {
            // The index is the value's position in TARGET_TIME, i.e. (goal - 4000) / 500; for
            // example "8000" gives (8000 - 4000) / 500 = 8. A stored value not in the list, such
            // as "8200", matches no branch and the wheel keeps its current row.
            if (sp.getTargetStep().equals("4000")){
                Target_step_pv.setSelected(0);
            }else if (sp.getTargetStep().equals("4500")){
                Target_step_pv.setSelected(1);
            }else if (sp.getTargetStep().equals("5000")){
                Target_step_pv.setSelected(2);
            }else if (sp.getTargetStep().equals("5500")){
                Target_step_pv.setSelected(3);
            }else if (sp.getTargetStep().equals("6000")){
                Target_step_pv.setSelected(4);
            }else if (sp.getTargetStep().equals("6500")){
                Target_step_pv.setSelected(5);
            }else if (sp.getTargetStep().equals("7000")){
                Target_step_pv.setSelected(6);
            }else if (sp.getTargetStep().equals("7500")){
                Target_step_pv.setSelected(7);
            }else if (sp.getTargetStep().equals("8000")){
                Target_step_pv.setSelected(8);
            }else if (sp.getTargetStep().equals("8500")){
                Target_step_pv.setSelected(9);
            }else if (sp.getTargetStep().equals("9000")){
                Target_step_pv.setSelected(10);
            }else if (sp.getTargetStep().equals("9500")){
                Target_step_pv.setSelected(11);
            }else if (sp.getTargetStep().equals("10000")){
                Target_step_pv.setSelected(12);
            }else if (sp.getTargetStep().equals("10500")){
                Target_step_pv.setSelected(13);
            }else if (sp.getTargetStep().equals("11000")){
                Target_step_pv.setSelected(14);
            }else if (sp.getTargetStep().equals("11500")){
                Target_step_pv.setSelected(15);
            }else if (sp.getTargetStep().equals("12000")){
                Target_step_pv.setSelected(16);
            }else if (sp.getTargetStep().equals("12500")){
                Target_step_pv.setSelected(17);
            }else if (sp.getTargetStep().equals("13000")){
                Target_step_pv.setSelected(18);
            }else if (sp.getTargetStep().equals("13500")){
                Target_step_pv.setSelected(19);
            }else if (sp.getTargetStep().equals("14000")){
                Target_step_pv.setSelected(20);
            }else if (sp.getTargetStep().equals("14500")){
                Target_step_pv.setSelected(21);
            }else if (sp.getTargetStep().equals("15000")){
                Target_step_pv.setSelected(22);
            }else if (sp.getTargetStep().equals("15500")){
                Target_step_pv.setSelected(23);
            }else if (sp.getTargetStep().equals("16000")){
                Target_step_pv.setSelected(24);
            }else if (sp.getTargetStep().equals("16500")){
                Target_step_pv.setSelected(25);
            }else if (sp.getTargetStep().equals("17000")){
                Target_step_pv.setSelected(26);
            }else if (sp.getTargetStep().equals("17500")){
                Target_step_pv.setSelected(27);
            }else if (sp.getTargetStep().equals("18000")){
                Target_step_pv.setSelected(28);
            }else if (sp.getTargetStep().equals("18500")){
                Target_step_pv.setSelected(29);
            }else if (sp.getTargetStep().equals("19000")){
                Target_step_pv.setSelected(30);
            }else if (sp.getTargetStep().equals("19500")){
                Target_step_pv.setSelected(31);
            }else if (sp.getTargetStep().equals("20000")){
                Target_step_pv.setSelected(32);
            }
        }else{
            Target_step_pv.setSelected(8);//默认选中的位置
        }
    }

    public void init_View() {
        mActivity = this;
        StatusBarUtils.setWindowStatusBarColor(mActivity, R.color.cl_grey);
        sp = new SharedPreferenceUtil(this);
        // Read before the wheel is wired up or any selection is made, so it holds the goal exactly
        // as it was when the screen opened.
        step_kept = sp.getTargetStep();
        IBtn_left = (ImageButton) findViewById(R.id.Ibtn_left);
        Target_step_pv = (PickerView) findViewById(R.id.step_pv);
        left_cancel = (Button) findViewById(R.id.left_cancel);
        right_com = (Button) findViewById(R.id.right_com);
        left_cancel.setOnClickListener(this);
        right_com.setOnClickListener(this);
        IBtn_left.setOnClickListener(this);
        // Picker data must be set here, before onResume's step_select picks an index into it.
        Target_step_view();
        init();
    }

    private void init() {
        String deviceAddress= L4M.GetConnectedMAC();
        // Health_TodayPedo.TargetSett0 is called only when L4M reports a connected device address;
        // with none, nothing is sent.
        if(deviceAddress!=null) Health_TodayPedo.TargetSett0(deviceAddress);
    }

    public void Target_step_view() {
        List<String> data;
        data = new ArrayList<String>();
        for (int i = 0; i < TARGET_TIME.length; i++) {
            // Entries are plain decimal strings, the same form step_select compares against and
            // onSelect stores.
            data.add(TARGET_TIME[i] + "");
        }
        Target_step_pv.setData(data);
        Target_step_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The choice is written straight to preferences, before confirm; the cancel path
                // undoes it by writing step_kept back.
                PA_TargetActivity.this.step_num = text;
                PA_TargetActivity.this.sp.setTargetStep(step_num);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Ibtn_left:
            case R.id.left_cancel:
                // Back and cancel both restore the goal seen on opening, undoing any wheel moves
                // already saved.
                sp.setTargetStep(step_kept);
                mActivity.finish();
                break;
            case R.id.right_com:
                sp.setTargetStep(step_num);
                // L4M或直接设置
                if (L4M.GetRemoteType() == 0) saveDeviceInfo();
                else {
                    // For any remote type other than 0 the goal is applied without waiting for a
                    // reply and the screen closes right away.
                    Health_TodayPedo.TargetSett1(step_num);
                    mActivity.finish();
                }
                break;
            default:
                break;
        }
    }
    private void saveDeviceInfo() {
        // The goal is sent first, then a progress dialog is shown, with 10000 as its last
        // argument, while the listener below waits for the reply.
        Health_TodayPedo.TargetMsgs(step_num);
        Vw_Dialog_Progress.Start(mActivity, null, 10000);
        L4M.SetResultListener(new L4M.BTResultListenr() {
            @Override
            public void On_Result(String sRet, String inTempStr, Object objData) {
                Log.e(TAG,"inTempStr:" + inTempStr);
                // Only a "RETGoal"/"OK" pair confirms; any other result pair is ignored and leaves
                // the listener and dialog in place.
                if (sRet.equals("RETGoal") && inTempStr.equals("OK")) {
                    Vw_Dialog_Progress.Stop(mActivity, null);
                    // The listener is cleared on both outcomes so later results are not handled by
                    // this finished screen.
                    L4M.SetResultListener(null);
                    Health_TodayPedo.TargetSett1(step_num);
                    mActivity.finish();
                } else if (sRet.equals("ERROR") && inTempStr.equals("TIMEOUT"))//超时
                {
                    Vw_Dialog_Progress.Stop(mActivity, null);
                    L4M.SetResultListener(null);
                    // On timeout the pre-edit goal is restored but the screen stays open, so
                    // confirm can be tried again.
                    sp.setTargetStep(step_kept);
                }
            }
        });
    }
}
