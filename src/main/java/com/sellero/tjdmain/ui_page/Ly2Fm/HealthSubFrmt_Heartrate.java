/*
 * Shows one day's heart-rate reading and history for the connected device and runs an on-demand
 * measurement. Date handling matches the energy page: tv_date text is the shared state, and
 * arrows, calendar reply, onResume and the Dev UI callback all refresh from it through
 * update_View. Pressing the start button hands a listener to Health_HeartBldPrs. Its string state
 * codes drive the rest: a one-second Timer counts on the button until the device opens, a progress
 * dialog covers the measurement, and a result reloads the page. timeCount and TestTimer are shared
 * between the timer thread, the UI Handler and those callbacks.
 */
package com.sellero.tjdmain.ui_page.Ly2Fm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_Progress;
import com.sellero.comm.views.Vw_HeartrateAdapter;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.tjdmain.ui_page.Ly1Fragment.HealthMainFragment;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HealthSubFrmt_Heartrate extends Fragment {
    private static final String TAG = "HealthSubFrmt_Heartrate";
    public MainActivity mMainActivity;
    private HealthMainFragment HlMainFM;
    private String text = "";

    private List<Vw_HeartrateAdapter.ContentData> mdata = null;
    private Vw_HeartrateAdapter madapter = null;
    /**
     * Holds the latest page data from GetHeart_Data: its HeartRate fills the circle, and mHrtDiz
     * feeds the history list.
     */
    Health_HeartBldPrs.HeartPageData mHeartData;

    private ListView listView;

    private ImageView iv_circle_a;
    /**
     * Loaded in init_View and started once on iv_circle_a as the ripple effect.
     */
    private Animation animation_a;

    ///////////  UI
    TextView tv_date;
    TextView tv_circle_heartrate;
    Button btn_heartrate_start;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.health_sub_heatrate, null);

        init_View(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "ondestory");
        // The timer is cancelled first so no further ticks post to the handler after the page is
        // gone.
        TestTimer.cancel();
        unconfigure_View();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onresume---->");
        update_View(tv_date.getText().toString(), true);
    }

    public void init_data() {

    }

    public void init_View(View view) {
        mMainActivity = (MainActivity) getActivity();
        HlMainFM = (HealthMainFragment) getParentFragment();//获取父Fragment，  父Fragmnet是HealthMainFragment

        MyclickOnCl clickListener = new MyclickOnCl();
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(clickListener);
        view.findViewById(R.id.btn_last).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_next).setOnClickListener(clickListener);

        iv_circle_a = (ImageView) view.findViewById(R.id.iv_circle_a);
        tv_circle_heartrate = (TextView) view.findViewById(R.id.tv_circle_heartrate);


        btn_heartrate_start = (Button) view.findViewById(R.id.btn_heartrate_start);
        btn_heartrate_start.setOnClickListener(clickListener);

        // 装载历史记录
        listView = (ListView) view.findViewById(R.id.tv_heartrate_history);
        mdata = new LinkedList<Vw_HeartrateAdapter.ContentData>();
        madapter = new Vw_HeartrateAdapter((LinkedList<Vw_HeartrateAdapter.ContentData>) mdata, getActivity());
        listView.setAdapter(madapter);

        // 波纹动画
        animation_a = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);


        iv_circle_a.startAnimation(animation_a);

        // Listener registration and Health_HeartBldPrs.InitData run again each time the view is
        // created.
        configure_view();

        Health_HeartBldPrs.InitData();

    }

    public void configure_data() {

    }

    public void configure_view() {
        Dev.SetUpdateUiListener("Ui_PageData_Heartrate", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    public void unconfigure_View() {
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    public void update_View(String dateStr, boolean bDateChanged) {
        List<Health_HeartBldPrs.HrtDiz> mHrtDiz = null;
        String mac;

        if (bDateChanged) {
            mac = L4M.GetConnectedMAC();

            if (mac != null) {
                // Unlike the energy page, the raw tv_date text is passed here; the normalized date
                // is used only in the filter below.
                mHeartData = Health_HeartBldPrs.GetHeart_Data(mac, dateStr);
                tv_circle_heartrate.setText(mHeartData.HeartRate);

                mHrtDiz = mHeartData.mHrtDiz;
            }

            if (mHrtDiz != null) {

                madapter.clear();

                for (int i = 0; i < mHrtDiz.size(); i++) {
                    Health_HeartBldPrs.HrtDiz hrtDiz = mHrtDiz.get(i);

                    // records after 2017, on the shown day, with a non-zero rate
                    if ((hrtDiz.mMsrTime.substring(0, 4).compareTo("2017") > 0) && (hrtDiz.mMsrTime.substring(0, 10).equals(L4DateUtils.getDate_1to01(tv_date.getText().toString()))) && !(hrtDiz.mHrtRate.equals("0") || hrtDiz.mHrtRate.equals("00"))) {
                        // The first ten characters of mMsrTime must equal the normalized shown
                        // date, so records for other days in the returned list are dropped; a rate
                        // of "0" or "00" counts as no reading.
                        madapter.add(new Vw_HeartrateAdapter.ContentData(hrtDiz.mMsrTime, "", hrtDiz.mHrtRate));
                    }
                }
            }
        }
    }

    /**
     * Counts seconds spent waiting for the measurement to open; the timer thread increments it,
     * and the UI thread shows and resets it.
     */
    int timeCount = 0;
    /**
     * Replaced by a new Timer on each OpenStart because a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    Timer TestTimer = new Timer();
    /**
     * Built with the Looper of the thread that creates the fragment, so button text is changed
     * there and not on the Timer thread.
     */
    private Handler mHandlerUi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    btn_heartrate_start.setText(timeCount + "");
                    // Timeout trace: ticks begin 10 ms after OpenStart and repeat each second, so
                    // timeCount reaches 21 about twenty seconds in. Then the measurement is
                    // force-ended, the counter reset and the button restored, replacing the "21"
                    // just set, and a toast is shown.
                    if (timeCount > 20) {
                        Health_HeartBldPrs.ForceEnd_HeartrateMeasure();
                        TestTimer.cancel();
                        timeCount = 0;
                        btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
                        Vw_Toast.makeText(getResources().getString(R.string.strId_ce_bloodpress)).show();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs on the Timer's own thread, so it only increments the counter and posts message 1 for
     * the UI work.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            timeCount++;
            Message msg = new Message();
            msg.what = 1;
            mHandlerUi.sendMessage(msg);
        }
    }

    /**
     * Each call registers a new listener. Callbacks arrive as string state codes: OnOpen runs the
     * wait count and the dialog, OnData reloads or gives up, OnClose resets, and OnErr shows
     * toasts.
     */
    private void Get_heartrate_Data() {
        Health_HeartBldPrs.Get_HeartrateMeasureResult(
                new Health_HeartBldPrs.HeartResultListener() {
                    public void OnErr(String stateType, String data) {
                        // State types and codes not matched here are ignored without feedback.
                        if (stateType.equals("Start")) {
                            if (data.equals("NotSuppport")) {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_watch_hear)).show();
                            }
                        } else if (stateType.equals("Connect")) {
                            switch (data) {
                                case "AreSynchronized":
                                    Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                                    break;
                                case "WrongConnection":
                                    Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                                    break;
                            }
                        }
                    }

                    public void OnOpen(String stateType) {
                        if (stateType.equals("OpenStart")) {
                            TestTimer.cancel();// one still running is stopped first
                            TestTimer = new Timer();
                            // First tick after 10 ms, then one every 1000 ms.
                            TestTimer.schedule(new HealthSubFrmt_Heartrate.MyTimerTask(), 10, 1000);
                        } else if (stateType.equals("OpenOK")) {
                            // Once the device reports it is open, the count stops and a progress
                            // dialog runs with duration 50000; if that countdown finishes first,
                            // the measurement is force-closed. OnData stops the dialog earlier
                            // when a result or failure arrives.
                            TestTimer.cancel();
                            timeCount = 0;
                            btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
                            Vw_Dialog_Progress.Start(getActivity(), getResources().getString(R.string.strid_meas), 50000, new CDownTimer.OnFinishListener() {
                                @Override
                                public void OnEnd() {
                                    Health_HeartBldPrs.ForceClose_HeartrateMeasure();
                                }
                            });
                        }
                    }

                    public void OnClose(String stateType) {
                        if (stateType.equals("Close")) {
                            // "Close" and "End" reset the timer, counter and button in the same
                            // way.
                            TestTimer.cancel();
                            timeCount = 0;
                            btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
                        } else if (stateType.equals("End")) {
                            TestTimer.cancel();
                            timeCount = 0;
                            btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
                        }
                    }

                    public void OnData(String stateType, String data) {
                        if (stateType.equals("ResultData")) {
                            // The reload uses the shown date, so a new reading appears in the list
                            // only when the page shows the day of the measurement; "Fail" closes
                            // the dialog without reloading.
                            update_View(tv_date.getText().toString(), true);
                            Vw_Dialog_Progress.Stop(getActivity(), null);
                            timeCount = 0;
                        } else if (stateType.equals("Fail")) {
                            Vw_Dialog_Progress.Stop(getActivity(), null);
                            timeCount = 0;
                        }
                    }
                }
        );
    }


    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_date:
                    mMainActivity.SubfragmentName = "HealthSubFrmt_Heartrate";
                    mMainActivity.subfragmentResult = onFmtRslt;
                    Intent it = new Intent(mMainActivity, CalendarView.class);
                    it.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(it, 0);
                    break;

                case R.id.btn_last:
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
                    update_View(tv_date.getText().toString(), true);
                    break;

                case R.id.btn_next:
                    // Moves forward only while the shown date is earlier than today, comparing the
                    // two normalized strings, so this page never steps to a future day; btn_last
                    // has no lower bound.
                    if (L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) < 0) {
                        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));

                        update_View(tv_date.getText().toString(), true);
                    }
                    break;

                case R.id.btn_heartrate_start:

                    // Each press hands a fresh result listener to Health_HeartBldPrs.
                    Get_heartrate_Data();

                    break;
            }
        }
    }



    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int UiCmdUpDataType, String MAC) {

            // The refresh is posted to the UI thread because update_View writes to views; the
            // command type and MAC are ignored.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(), true);
                }
            });


        }
    };

    /**
     * As on the energy page: only request code 0 with RESULT_OK is handled, and the date under the
     * key "Date" replaces tv_date before the refresh.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {

        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {

            switch (requestCode) {
                case 0:
                    if (resultCode == mMainActivity.RESULT_OK) {
                        String result = data.getStringExtra("Date");

                        tv_date.setText(result);
                        update_View(tv_date.getText().toString(), true);
                    }
                    break;
            }
        }
    };


}
