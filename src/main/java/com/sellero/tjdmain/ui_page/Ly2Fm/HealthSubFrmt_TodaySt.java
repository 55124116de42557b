/*
 * Shows one day's health summary for the connected device: step, distance, energy, sleep,
 * heart-rate and blood-pressure figures, plus three progress rings that compare the step count
 * with a stored step target. The day shown is the text of tv_date. The previous and next buttons,
 * the calendar result, onResume and the device UI callback all pass that text to update_View.
 * update_View reloads the figures from Health_TodayPedo for the connected MAC and then redraws the
 * rings. init_View must run before any of these, because it binds the views, the parent
 * HealthMainFragment and the preference helper; configure_view turns device updates on and
 * onDestroy turns them off.
 */
package com.sellero.tjdmain.ui_page.Ly2Fm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.tjdmain.ui_page.Ly1Fragment.HealthMainFragment;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.lh.maschart.draw.Vw_CircleProgressDR;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.utils.L4DateUtils;

public class HealthSubFrmt_TodaySt extends Fragment {
    private final static String TAG = "HealthSubFrmt_TodaySt";
    /**
     * Set in init_View. It launches the calendar activity and is told which listener gets the
     * result, through SubfragmentName and subfragmentResult.
     */
    public MainActivity mMainActivity;

    private ImageView   iv_circle_a;
    private ImageView   iv_circle_b;
    private ImageView   iv_circle_c;
    RelativeLayout rl_block_step;
    RelativeLayout rl_block_sleep;
    RelativeLayout rl_block_distance;
    RelativeLayout rl_block_heartrate;
    RelativeLayout rl_block_energy;
    RelativeLayout rl_block_bloodpress;
    private Vw_CircleProgressDR vw_circle_a;
    private Vw_CircleProgressDR vw_circle_b;
    private Vw_CircleProgressDR vw_circle_c;
    private Animation animation_a;
    private Animation animation_b;
    private Animation animation_c;
    TextView tv_circle_stepcnt;
    TextView tv_circle_distance;
    TextView tv_circle_distance_uint;
    TextView tv_circle_energy;

    TextView tvId_SetpCount;
    TextView tvId_sleep;
    TextView tvId_distance;
    TextView tvId_distance_uint;
    TextView tvId_heartrate;
    TextView tvId_energy;
    TextView tvId_bloodpress;
    TextView tvId_yeaterday;
    TextView tv_isHrt;
    TextView tv_isBldprs;

    TextView  tv_date;
    /**
     * The parent fragment. Tile clicks move its ViewPager to the page for the tapped metric.
     */
    private HealthMainFragment HlMainFM;
    /**
     * Supplies the step target that update_View uses to scale the rings.
     */
    private SharedPreferenceUtil sp;
    private String tempAddr = L4M.GetConnectedMAC();

    /**
     * One listener shared by the date label, the previous and next buttons, and the six metric
     * tiles; it branches on the clicked view's id.
     */
    private class MyclickOnCl implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_date:
                    // The activity is told this fragment's name and result listener before the
                    // calendar opens, so it can hand the result to onFmtRslt; request code 0 here
                    // matches the only case handled there.
                    mMainActivity.SubfragmentName = "HealthSubFrmt_TodaySt";
                    mMainActivity.subfragmentResult = onFmtRslt;
                    Intent intent = new Intent(mMainActivity, CalendarView.class);
                    intent.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent, 0);
                    break;

                case R.id.btn_last:
                    // Moves the shown date back one day (offset -1) and reloads. There is no lower
                    // bound, so earlier days can be browsed freely.
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),
                            -1));
                    update_View(tv_date.getText().toString(), true);
                    break;
                case R.id.btn_next:
                    // Both dates pass through getDate_1to01 before the string comparison, so the
                    // order follows that format. The date only advances while the selected day is
                    // before today, which stops forward paging at today.
                    String selectDate = L4DateUtils.getDate_1to01(tv_date.getText().toString());
                    String nowDate = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
                    if (selectDate.compareTo(nowDate) < 0) {
                        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),
                                1));
                        update_View(tv_date.getText().toString(), true);
                    }
                    break;

                // Step, distance and energy tiles all open pager page 1. Sleep opens page 2, heart
                // rate page 3 and blood pressure page 4.
                case R.id.rl_block_step:
                    HlMainFM.myViewPager.setCurrentItem(1);
                    break;
                case R.id.rl_block_distance:
                    HlMainFM.myViewPager.setCurrentItem(1);
                    break;
                case R.id.rl_block_sleep:
                    HlMainFM.myViewPager.setCurrentItem(2);
                    break;
                case R.id.rl_block_heartrate:
                    HlMainFM.myViewPager.setCurrentItem(3);
                    break;
                case R.id.rl_block_energy:
                    HlMainFM.myViewPager.setCurrentItem(1);
                    break;
                case R.id.rl_block_bloodpress:
                    HlMainFM.myViewPager.setCurrentItem(4);
                    break;
            }
        }
    }

    /**
     * Receives the calendar result through the activity. It acts only on request code 0 with
     * RESULT_OK, reading the picked day from the Date extra and reloading as if the date changed.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {

        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case 0:
                    if (resultCode == mMainActivity.RESULT_OK) {
                        String date = data.getStringExtra("Date");
                        tv_date.setText(date);
                        update_View(tv_date.getText().toString(), true);
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself. init_View then binds everything from it.
        View v = inflater.inflate(R.layout.health_sub_todayst, null);
        init_View(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "ondestory");
        // Turns off the device callback so that updates arriving after destruction no longer reach
        // update_View.
        unconfigure_View();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onresume---->");
        // Reloads whatever date is currently displayed, so a return to this page shows fresh data
        // for the same day rather than jumping back to today.
        update_View(tv_date.getText().toString(), true);
    }

    public void init_View(View v) {
        mMainActivity = (MainActivity) getActivity();
        sp = new SharedPreferenceUtil(getActivity());
        HlMainFM = (HealthMainFragment) getParentFragment();
        MyclickOnCl myclickOnCl = new MyclickOnCl();
        rl_block_step = (RelativeLayout) v.findViewById(R.id.rl_block_step);
        rl_block_sleep = (RelativeLayout) v.findViewById(R.id.rl_block_sleep);
        rl_block_distance = (RelativeLayout) v.findViewById(R.id.rl_block_distance);
        rl_block_heartrate = (RelativeLayout) v.findViewById(R.id.rl_block_heartrate);
        rl_block_energy = (RelativeLayout) v.findViewById(R.id.rl_block_energy);
        rl_block_bloodpress = (RelativeLayout) v.findViewById(R.id.rl_block_bloodpress);
        rl_block_step.setOnClickListener(myclickOnCl);
        rl_block_sleep.setOnClickListener(myclickOnCl);
        rl_block_distance.setOnClickListener(myclickOnCl);
        rl_block_heartrate.setOnClickListener(myclickOnCl);
        rl_block_energy.setOnClickListener(myclickOnCl);
        rl_block_bloodpress.setOnClickListener(myclickOnCl);

        iv_circle_a =(ImageView)v.findViewById(R.id.iv_circle_a);
        iv_circle_b =(ImageView)v.findViewById(R.id.iv_circle_b);
        iv_circle_c =(ImageView)v.findViewById(R.id.iv_circle_c);
        vw_circle_a =(Vw_CircleProgressDR)v.findViewById(R.id.vw_circle_a);
        vw_circle_b =(Vw_CircleProgressDR)v.findViewById(R.id.vw_circle_b);
        vw_circle_c =(Vw_CircleProgressDR)v.findViewById(R.id.vw_circle_c);
        // Each ring gets its own loaded animation instance, so the three enlarge animations run
        // independently. The cast requires the anim_image_enlarge resource to inflate to an
        // AnimationSet.
        animation_a = (AnimationSet)AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        animation_b = (AnimationSet)AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        animation_c = (AnimationSet)AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        vw_circle_a.startAnimation(animation_a);
        vw_circle_b.startAnimation(animation_b);
        vw_circle_c.startAnimation(animation_c);

        // Six colour stops per ring, passed to SetColorSweepGradient. colorA, colorB and colorC
        // give each of the three rings its own gradient.
        int colorA[] = {
                Color.parseColor("#01A9F5"),
                Color.parseColor("#0187F7"),
                Color.parseColor("#0274F8"),
                Color.parseColor("#0268F9"),
                Color.parseColor("#0261F9"),
                Color.parseColor("#0264F9"),
        };

        int colorB[] = {
                Color.parseColor("#FED200"),
                Color.parseColor("#FFA700"),
                Color.parseColor("#FE5C4B"),
                Color.parseColor("#FF4945"),
                Color.parseColor("#FD413C"),
                Color.parseColor("#F90054"),
        };

        int colorC[] = {
                Color.parseColor("#C582F2"),
                Color.parseColor("#C481F3"),
                Color.parseColor("#B565F4"),
                Color.parseColor("#AB54F5"),
                Color.parseColor("#9936F7"),
                Color.parseColor("#8A1AF8"),
        };

        // Ring A gets thicker borders, a wider space and an explicit indicator radius. Rings B and
        // C share the same narrower settings.
        vw_circle_a.SetColorSweepGradient(colorA);
        vw_circle_a.SetMainCircleborder(2.5f);
        vw_circle_a.SetInnerCircleborder(1.2f);
        vw_circle_a.SetSpaceWidth(8);
        vw_circle_a.SetIndicatorRadius(4);
        vw_circle_a.SetMainCircleBGColor("#BBBBBB");
        vw_circle_a.SetInnerCircleColor(false, "#6f6f6f");

        vw_circle_b.SetColorSweepGradient(colorB);
        vw_circle_b.SetMainCircleborder(2);
        vw_circle_b.SetInnerCircleborder(1);
        vw_circle_b.SetSpaceWidth(5);
        vw_circle_b.SetMainCircleBGColor("#BBBBBB");
        vw_circle_b.SetInnerCircleColor(false, "#6f6f6f");

        vw_circle_c.SetColorSweepGradient(colorC);
        vw_circle_c.SetMainCircleborder(2);
        vw_circle_c.SetInnerCircleborder(1);
        vw_circle_c.SetSpaceWidth(5);
        vw_circle_c.SetMainCircleBGColor("#BBBBBB");
        vw_circle_c.SetInnerCircleColor(false, "#6f6f6f");
        tv_circle_stepcnt=(TextView)v.findViewById(R.id.tv_circle_stepcnt);
        tv_circle_distance=(TextView)v.findViewById(R.id.tv_circle_distance);
        tv_circle_energy=(TextView)v.findViewById(R.id.tv_circle_energy);
        tvId_SetpCount=(TextView)v.findViewById(R.id.tvId_SetpCount);
        tvId_sleep=(TextView)v.findViewById(R.id.tvId_sleep);
        tvId_distance=(TextView)v.findViewById(R.id.tvId_distance);
        tvId_heartrate=(TextView)v.findViewById(R.id.tvId_heartrate);
        tvId_energy=(TextView)v.findViewById(R.id.tvId_energy);
        tvId_bloodpress=(TextView)v.findViewById(R.id.tvId_bloodpress);
        tv_circle_distance_uint=(TextView)v.findViewById(R.id.tv_circle_distance_uint);
        tvId_distance_uint=(TextView)v.findViewById(R.id.tvId_distance_uint);
        tvId_yeaterday=(TextView)v.findViewById(R.id.tvId_yeaterday);
        tv_isHrt = (TextView)v.findViewById(R.id.tt_isHrt);
        tv_isBldprs = (TextView)v.findViewById(R.id.tt_isBldprs);

        tv_date = (TextView) v.findViewById(R.id.tv_date);
        // Starts on the current date from L4DateUtils.getDate, the same source btn_next compares
        // against, so forward paging is blocked at first.
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(myclickOnCl);
        v.findViewById(R.id.btn_last).setOnClickListener(myclickOnCl);
        v.findViewById(R.id.btn_next).setOnClickListener(myclickOnCl);
        configure_view();
    }

    /**
     * Registers myUpDateUiCb under the key Ui_PageData_Today and enables it with flag 1.
     * unconfigure_View passes 0 to the same enable call.
     */
    public void configure_view() {
        Dev.SetUpdateUiListener("Ui_PageData_Today", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    public void unconfigure_View() {
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }


    /**
     * When bDateChanged is false, only the rings are recomputed, from the step text already on
     * screen.
     */
    public void update_View(String date, boolean bDateChanged) {

        // Only a date change reloads the text figures. Both paths then recompute the rings from
        // the step text shown on screen.
        if (bDateChanged) {
            // Refreshes the heart-rate and blood-pressure notices first, before the figures are
            // written.
            isDevBldPrs_Hrt();
            String tempAddr = L4M.GetConnectedMAC();
            // With no connected MAC, every figure keeps its previous text, and the rings below are
            // still recomputed from the old step count.
            if (tempAddr != null) {
                Health_TodayPedo.TodayStepPageData td = Health_TodayPedo.GetHealth_Data(tempAddr, date);
                tv_circle_stepcnt.setText(td.step);
                tv_circle_distance.setText(td.distance);
                tvId_distance.setText(td.distance);
                tv_circle_energy.setText(td.energy);
                tvId_energy.setText(td.energy);
                tvId_SetpCount.setText(td.step);
                tvId_sleep.setText(td.sleep);
                tvId_heartrate.setText(td.heart);
                tvId_bloodpress.setText(td.bloodPrs);

                // distanceUnit codes map as follows: 0 to strid_mi, 1 to strid_km, 2 to strId_FT
                // and 3 to strId_Mile. Both unit labels are set together, and any other code
                // leaves them unchanged.
                if (td.distanceUnit.equals("0")) {
                    tv_circle_distance_uint.setText(getResources().getString(R.string.strid_mi));
                    tvId_distance_uint.setText(getResources().getString(R.string.strid_mi));
                } else if (td.distanceUnit.equals("1")) {
                    tv_circle_distance_uint.setText(getResources().getString(R.string.strid_km));
                    tvId_distance_uint.setText(getResources().getString(R.string.strid_km));
                } else if (td.distanceUnit.equals("2")) {
                    tv_circle_distance_uint.setText(getResources().getString(R.string.strId_FT));
                    tvId_distance_uint.setText(getResources().getString(R.string.strId_FT));
                } else if (td.distanceUnit.equals("3")) {
                    tv_circle_distance_uint.setText(getResources().getString(R.string.strId_Mile));
                    tvId_distance_uint.setText(getResources().getString(R.string.strId_Mile));
                }

                // day 0 labels the data as today and day 1 as yesterday. Any other value keeps the
                // earlier label.
                if (td.day.equals("0")) {
                    tvId_yeaterday.setText(getResources().getString(R.string.strId_today));
                } else if (td.day.equals("1")) {
                    tvId_yeaterday.setText(getResources().getString(R.string.strId_yesterday));
                }
            }
        }

        // With a stored target, progress is parsed from the step text on screen, so the rings
        // follow whatever count is displayed, including one left from an earlier load.
        if (!TextUtils.isEmpty(sp.getTargetStep())) {
            int target= Integer.parseInt(sp.getTargetStep());
            int  progress= Integer.parseInt(tv_circle_stepcnt.getText().toString());

            // Progress is clamped to the target. For example, target 8000 with 9500 steps gives
            // progress 8000, so the rings show full rather than overfull.
            if (progress>target){
                progress=target;
            }

            // All three rings receive the same target and progress. They differ only in the
            // styling set in init_View.
            vw_circle_a.SetTarget(target);
            vw_circle_b.SetTarget(target);
            vw_circle_c.SetTarget(target);
            vw_circle_a.SetPro(progress);
            vw_circle_b.SetPro(progress);
            vw_circle_c.SetPro(progress);
        } else {
            // Without a stored target, a target of 30000 and progress 0 are used, so the rings
            // show empty whatever the step count.
            vw_circle_a.SetTarget(30000);
            vw_circle_b.SetTarget(30000);
            vw_circle_c.SetTarget(30000);
            vw_circle_a.SetPro(0);
            vw_circle_b.SetPro(0);
            vw_circle_c.SetPro(0);
        }
    }

    /**
     * Acts only once Dev.IsSynInfo reports true. For each of heart rate and blood pressure the
     * device does not support, it writes a notice string into that tile. Supported functions leave
     * the existing text untouched.
     */
    private void isDevBldPrs_Hrt(){
        if (Dev.IsSynInfo()){
            if (!Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_HeartRate)){
                tv_isHrt.setText(getResources().getString(R.string.strId_ishrt));
            }
            if (!Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_BP)) {
                tv_isBldprs.setText(getResources().getString(R.string.strId_isbldprs));
            }
        }
    }

    /**
     * The callback ignores CmdID and obj and always performs a full reload of the displayed date.
     * It posts the work to the UI thread because update_View writes to views.
     */
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int CmdID, String obj) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(),true);
                }

            });
        }
    };

    public void configure_data() {
    }

    public void init_data() {
    }
}
