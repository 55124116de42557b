/*
 * Lets the user pick a day, load that day's health records for the connected device from
 * Health_FunData, and then either upload one chosen category or ask BtDataLoad to download it. The
 * categories are steps, sleep, heart rate, blood pressure, tracks and track points. onCreate
 * builds the views and registers a broadcast receiver; onResume, the day buttons and the calendar
 * result each reload the six record lists for the shown date. Checkboxes set paired 0/1 upload and
 * download flags, and the sync and download buttons first run a progress dialog, then go on only
 * when exactly one flag is set. Upload results come back as broadcasts, and an "ok" result has
 * Health_FunData mark the held list as synced.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_Progress;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.tjdmain.utils.NetworkUtil;
import com.sellero.zzaro.R;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_FunData;
import com.melroRen.tjdmain.ctrls.BtDataLoad;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that owns the chosen date, the loaded record lists and the selection flags; all clicks go
 * through its onClick.
 */
public class PA_FunDataActivity extends Activity implements View.OnClickListener{
    Activity   mActivity = null;
    private ImageButton btn_left;
    private Button btn_right;
    private TextView tv_date;
    private Button btn_syn;
    private Button btn_down;
    private CheckBox cb_device_info;
    private CheckBox cb_step_data;
    private CheckBox cb_sleep_data;
    private CheckBox cb_heartrate_data;
    private CheckBox cb_blood_data;
    private CheckBox cb_trajectory_data;
    private CheckBox cb_trajectory_data_all;

    public static final String TAG = "PA_FunDataActivity";
    /**
     * Set to 1 or 0 by cb_device_info, but it is not part of the sums in Upload_AllData and
     * Updown_AllData, so checking only this box ends in the toast.
     */
    private int deviceInfo = 0;
    /**
     * Upload flags, each 0 or 1. The listener in configure_view sets each one together with its
     * download partner below, so one box always turns both on or both off.
     */
    private  int stepUpload  = 0;
    private  int sleepUpload = 0;
    private  int hearUpload  = 0;
    private  int bloodUpload = 0;
    private  int traje_Load = 0;
    private  int traje_AllLoad = 0;

    /**
     * Download flags, the counterparts of the upload flags above; Updown_AllData counts them the
     * same way.
     */
    private  int stepUpdown  = 0;
    private  int sleepUpdown = 0;
    private  int hearUpdown  = 0;
    private  int bloodUpdown = 0;
    private  int traje_Down = 0;
    private  int traje_AllDown = 0;

    /**
     * This is read when the activity is constructed and again each time it resumes.
     */
    private String tempAddr = L4M.GetConnectedMAC();
    private String mLon;
    private String mLat;
    private String mSpeed;
    private String mHeight;
    private String mAngle;
    private String mStarNum;
    private String mRcdTime;

    /**
     * Records for the shown date and connected device, replaced by update_View. The upload methods
     * read them, and the receiver passes them back to Health_FunData once the server reports ok.
     * They stay null until a load succeeds, and each upload method then returns early.
     */
    List<Health_FunData.HrtDiz> HrtRateDizList = null;
    List<Health_FunData.BldPrsDiz> BldPrsDizList = null;
    List<Health_FunData.StepsDiz> StepsDizList = null;
    List<Health_FunData.SleepDiz> SleepDizList = null;
    List<Health_FunData.TrackInfoDiz> TrackDizList = null;
    List<Health_FunData.TrackInfoHisDiz> TrackHisDizList = null;

    private String inTrackID;
    /**
     * Request-building state for one category: the record array, the current record object, the
     * wrapper sent to BtDataLoad and a flag that becomes 1 when an unsynced record is seen. Each
     * category below has its own group of the same four.
     */
    JSONArray jsonArray_step = null;
    JSONObject jsonObject_step = null;
    JSONObject jsobj_step = null;
    int stepFlag = 0;

    JSONArray jsonArray_sleep = null;
    JSONObject jsonObject_sleep = null;
    JSONObject jsobj_sleep = null;
    int sleepFlag = 0;

    JSONArray jsonArray_heart = null;
    JSONObject jsonObject_heart = null;
    JSONObject jsobj_heart = null;
    int heartFlag = 0;

    JSONArray jsonArray_bp = null;
    JSONObject jsonObject_bp = null;
    JSONObject jsobj_bp = null;
    int bloodPrs = 0;

    JSONArray jsonArray_traj = null;
    JSONObject jsonObject_traj = null;
    JSONObject jsobj_traj = null;
    int trackFlag = 0;

    JSONArray jsonArray_His = null;
    JSONObject jsonObject_I = null;
    JSONObject jsobj_tracInfoTime = null;
    int trackHisFlag = 0;

    private Timer timer = null;
    private int delay = 1000;
    private int period = 24*60*60;
    private SimpleDateFormat sdf = null;
    private Date data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init_View, because every findViewById there depends
        // on it.
        setContentView(R.layout.activity_pa_data);
        init_View();
        // The receiver stays registered for the life of the activity and is removed in onDestroy.
        initReceiver();

    }
     @Override
     public void onDestroy(){
        super.onDestroy();
        unReceiver();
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
        tempAddr = L4M.GetConnectedMAC();
        // This reloads the lists for the date tv_date shows each time the screen resumes.
        update_View(tv_date.getText().toString(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 0) {
            doResult(requestCode, resultCode, data);
        }
    }
    public void doResult(int requestCode, int resultCode, Intent data)
    {
        // requestCode 0 matches the calendar request in onClick. Any other result leaves the date
        // unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String strDate = data.getStringExtra("Date");
            tv_date.setText(strDate);
            this.update_View(tv_date.getText().toString(), true);
        }
    }


    /**
     * Converts the displayed date with L4DateUtils.getDate_1to01, the same form the download
     * methods send. When is_updateData is true and a device MAC is known, it swaps all six lists
     * for that day's records from Health_FunData.GetFun. With no connected device the lists keep
     * the records of the previous load. Every caller here passes true.
     */
    private void update_View(String strDate, boolean is_updateData){
        String datePa = L4DateUtils.getDate_1to01(strDate);
        if (is_updateData){
            String conn_MAC = L4M.GetConnectedMAC();
            if (conn_MAC != null) {
                Health_FunData.FunData funData = Health_FunData.GetFun(conn_MAC, datePa);
                StepsDizList = funData.mStepDiz;
                HrtRateDizList = funData.mHrtDiz;
                BldPrsDizList = funData.mBldPrsDiz;
                SleepDizList = funData.mSleepDiz;
                TrackDizList = funData.mTrackInfoDiz;
                TrackHisDizList = funData.mTrackInfoHisDiz;
            }
        }
    }

    /**
     * Binds the views, shows today's date from L4DateUtils.getDate and routes the date text and
     * all buttons to onClick. configure_view runs last because it needs the checkboxes already
     * found.
     */
    public void init_View() {
        mActivity = this;
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_syn = (Button) findViewById(R.id.btn_syn);
        btn_down = (Button)findViewById(R.id.btn_down);
        cb_device_info = (CheckBox) findViewById(R.id.cb_device_info);
        cb_step_data = (CheckBox) findViewById(R.id.cb_step_data);
        cb_sleep_data = (CheckBox) findViewById(R.id.cb_sleep_data);
        cb_heartrate_data = (CheckBox) findViewById(R.id.cb_heartrate_data);
        cb_blood_data = (CheckBox) findViewById(R.id.cb_blood_data);
        cb_trajectory_data = (CheckBox)findViewById(R.id.cb_trajectory_data);
        cb_trajectory_data_all = (CheckBox)findViewById(R.id.cb_trajectory_data_all);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(this);
        findViewById(R.id.btn_last).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_syn.setOnClickListener(this);
        btn_down.setOnClickListener(this);
        configure_view();
    }

    /**
     * One shared listener serves all seven checkboxes and tells them apart by view id. Checking a
     * box sets both its upload and download flag to 1, and unchecking sets both to 0. Several
     * boxes may be checked at once; the count in Upload_AllData and Updown_AllData is what rejects
     * that.
     */
    public void configure_view(){
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //compoundButton:是当前选择对象的控件
                //b:当前控件选择后的状态
                //得到当前被选择的控件的id
                int id = compoundButton.getId();
                switch (id) {
                    case R.id.cb_device_info:
                        if (b){
                            deviceInfo = 1;
                        }else {
                            deviceInfo = 0;
                        }
                        break;
                    case R.id.cb_step_data:
                        if (b){
                            stepUpload = 1;
                            stepUpdown = 1;
                        }else {
                            stepUpload = 0;
                            stepUpdown = 0;
                        }
                        break;
                    case R.id.cb_sleep_data:
                        if (b){
                            sleepUpload = 1;
                            sleepUpdown = 1;
                        }else {
                            sleepUpload = 0;
                            sleepUpdown = 0;
                        }
                        break;
                    case R.id.cb_heartrate_data:
                        if (b){
                            hearUpload = 1;
                            hearUpdown = 1;
                        }else {
                            hearUpload = 0;
                            hearUpdown = 0;
                        }
                        break;
                    case R.id.cb_blood_data:
                        if (b){
                            bloodUpload = 1;
                            bloodUpdown = 1;
                        }else {
                            bloodUpload = 0;
                            bloodUpdown = 0;
                        }
                        break;
                    case R.id.cb_trajectory_data:
                        if (b){
                            traje_Load = 1;
                            traje_Down = 1;
                        }else {
                            traje_Load = 0;
                            traje_Down = 0;
                        }
                        break;
                    case R.id.cb_trajectory_data_all:
                        if (b){
                            traje_AllLoad = 1;
                            traje_AllDown = 1;
                        }else {
                            traje_AllLoad = 0;
                            traje_AllDown = 0;
                        }
                        break;
                }
            }
        };
        cb_device_info.setOnCheckedChangeListener(listener);
        cb_step_data.setOnCheckedChangeListener(listener);
        cb_sleep_data.setOnCheckedChangeListener(listener);
        cb_heartrate_data.setOnCheckedChangeListener(listener);
        cb_blood_data.setOnCheckedChangeListener(listener);
        cb_trajectory_data.setOnCheckedChangeListener(listener);
        cb_trajectory_data_all.setOnCheckedChangeListener(listener);
    }

    /**
     * Builds the step upload from records whose mSynSerFlg is 0. It returns without sending when
     * no device MAC was read or the list was never loaded. It is the only upload method that
     * checks tempAddr.
     */
    private void  StepUpload(){

        if (tempAddr == null){
            return;
        }
        if (StepsDizList == null){
            return;
        }
        jsonArray_step = new JSONArray();
        // Reset first, so only this run's records decide whether Step is called.
        stepFlag = 0;
        for (int i = 0; i <StepsDizList.size(); i++) {
            Health_FunData.StepsDiz diz = StepsDizList.get(i);
            jsonObject_step = new JSONObject();
            if (diz.mSynSerFlg == 0){
                // The flag is set before the year filter, so it can be 1 while the array stays
                // empty; the length check in Step then stops the send. Example: two unsynced
                // records both dated 2017 give stepFlag 1 and an empty array, and nothing is sent.
                stepFlag = 1;
                // The first four characters of mDate are compared as a string with "2017":
                // "2018-03-05" gives "2018", which is greater and kept, while "2017-12-31" gives
                // "2017" and is skipped.
                String isYear = diz.mDate.substring(0,4);
                if (isYear.compareTo("2017")>0){
                    try {
                        jsonObject_step.put("DateTime",diz.mDateTime);
                        jsonObject_step.put("Step", diz.mStep);
                        jsonObject_step.put("Calorie", diz.mCalorie);
                        jsonObject_step.put("Distance", diz.mDistance);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray_step.put(jsonObject_step);
                }
            }
        }
        if (stepFlag == 1){
            Step(jsonArray_step);
        }
    }
    /**
     * Wraps the array with the user key and device id from AppIC.SData() under "key", "DevId" and
     * "data", and hands it to BtDataLoad.UserDay_Step along with this activity. The receiver below
     * listens for a Syn_Step action whose SynStep extra carries the result.
     */
    private void Step(JSONArray jsonArray_step){
        jsobj_step = new JSONObject();
        try {
            jsobj_step.put("key",AppIC.SData().getStringData("U_key"));
            jsobj_step.put("DevId",AppIC.SData().getStringData("D_DevId"));
            jsobj_step.put("data",jsonArray_step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed put is only logged, so the wrapper may lack a field; the send depends only on
        // the array holding at least one record.
        if (jsonArray_step != null&&jsonArray_step.length()>0) {
            BtDataLoad.UserDay_Step(jsobj_step,PA_FunDataActivity.this);
        }
    }
    /**
     * Same pattern as StepUpload but with no tempAddr check and no year filter. Each record with
     * mSynSerFlg 0 becomes one object holding its date, start and end times, the three phase
     * lengths, level and turn count.
     */
    private void  SleepUpload(){
        if (SleepDizList == null){
            return;
        }
        jsonArray_sleep = new JSONArray();
        sleepFlag = 0;
        for (int i = 0; i <SleepDizList.size(); i++) {
            Health_FunData.SleepDiz diz = SleepDizList.get(i);
            jsonObject_sleep = new JSONObject();
            if (diz.mSynSerFlg == 0){
                sleepFlag = 1;
                try {
                    jsonObject_sleep.put("nDate",diz.mDate);
                    jsonObject_sleep.put("StartTime", diz.mStartTime);
                    jsonObject_sleep.put("EndTime", diz.mEndTime);
                    jsonObject_sleep.put("SoberTimLen", diz.mSoberTimLen);
                    jsonObject_sleep.put("LightTimLen", diz.mLightTimLen);
                    jsonObject_sleep.put("DeepTimLen", diz.mDeepTimLen);
                    jsonObject_sleep.put("SlpLevel", diz.mSlpLevel);
                    jsonObject_sleep.put("TurnNum", diz.mTurnNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray_sleep.put(jsonObject_sleep);
            }
        }
        if (sleepFlag == 1){
            Sleep(jsonArray_sleep);
        }

    }
    /**
     * Sleep wrapper, sent through BtDataLoad.UserDay_Sleep; the receiver matches the Syn_Sleep
     * action with its SynSleep extra.
     */
    private void Sleep(JSONArray jsonArray_sleep){
        jsobj_sleep = new JSONObject();
        try {
            jsobj_sleep.put("key",AppIC.SData().getStringData("U_key"));
            jsobj_sleep.put("DevId",AppIC.SData().getStringData("D_DevId"));
            jsobj_sleep.put("data",jsonArray_sleep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_sleep != null&&jsonArray_sleep.length()>0) {
            BtDataLoad.UserDay_Sleep(jsobj_sleep,PA_FunDataActivity.this);
        }
    }
    /**
     * Sends each unsynced heart-rate record as measurement time, type and rate. heartFlag is reset
     * first, so only this run's records decide whether Heart is called.
     */
    private void  HeartUpload(){
        if (HrtRateDizList == null){
            return;
        }
        jsonArray_heart = new JSONArray();
        heartFlag = 0;
        for (int i = 0; i <HrtRateDizList.size(); i++) {
            Health_FunData.HrtDiz diz = HrtRateDizList.get(i);
            jsonObject_heart = new JSONObject();
            if (diz.mSynSerFlg == 0){
                heartFlag = 1;
                try {
                    jsonObject_heart.put("MsrTime",diz.mMsrTime);
                    jsonObject_heart.put("MsrType", diz.mMsrType);
                    jsonObject_heart.put("HrtRate", diz.mHrtRate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray_heart.put(jsonObject_heart);
            }
        }
        if (heartFlag == 1){
            Heart(jsonArray_heart);
        }
    }

    /**
     * Heart-rate wrapper, sent through BtDataLoad.UserDay_HearTrate; the receiver matches
     * Syn_HeartRate with its SynHeartRate extra.
     */
    private void Heart(JSONArray jsonArray_heart){
        jsobj_heart = new JSONObject();
        try {
            jsobj_heart.put("key",AppIC.SData().getStringData("U_key"));
            jsobj_heart.put("DevId",AppIC.SData().getStringData("D_DevId"));
            jsobj_heart.put("data",jsonArray_heart);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_heart != null&&jsonArray_heart.length()>0) {
            BtDataLoad.UserDay_HearTrate(jsobj_heart,PA_FunDataActivity.this);
        }
    }
    /**
     * Collects unsynced blood-pressure records as measurement time, high and low pressure. Whether
     * anything is sent is settled by the empty-array check in BloodPress.
     */
    private void BloodUpload(){
        if (BldPrsDizList == null){
            return;
        }
        jsonArray_bp = new JSONArray();
        for (int i = 0; i <BldPrsDizList.size(); i++) {
            Health_FunData.BldPrsDiz diz = BldPrsDizList.get(i);
            jsonObject_bp = new JSONObject();
            if (diz.mSynSerFlg == 0){
                bloodPrs = 1;
                try {
                    jsonObject_bp.put("MsrTime",diz.mMsrTime);
                    jsonObject_bp.put("HPress", diz.mHPress);
                    jsonObject_bp.put("LPress", diz.mLPress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray_bp.put(jsonObject_bp);
            }
        }
        if (bloodPrs == 1){
            BloodPress(jsonArray_bp);
        }
    }
    /**
     * Blood-pressure wrapper, sent through BtDataLoad.UserDay_Bloodpress; the receiver matches
     * Syn_BloodPrs with its SynBloodPrs extra.
     */
    private void BloodPress(JSONArray  jsonArray_bp){
        jsobj_bp = new JSONObject();
        try {
            jsobj_bp.put("key",AppIC.SData().getStringData("U_key"));
            jsobj_bp.put("DevId",AppIC.SData().getStringData("D_DevId"));
            jsobj_bp.put("data",jsonArray_bp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_bp != null&&jsonArray_bp.length()>0) {
            BtDataLoad.UserDay_Bloodpress(jsobj_bp,PA_FunDataActivity.this);
        }

    }

    /**
     * Sends unsynced track headers, each holding id, name, start and end time. It also stores a
     * track id for the download methods, as the loop below shows.
     */
    private void TrajectoryUpload(){
        if (TrackDizList == null){
            return;
        }
        jsonArray_traj = new JSONArray();
        for (int i = 0; i <TrackDizList.size(); i++) {
            Health_FunData.TrackInfoDiz diz = TrackDizList.get(i);
            jsonObject_traj = new JSONObject();
            if (diz.mSynSerFlg == 0){
                trackFlag = 1;
                try {
                    jsonObject_traj.put("TrackID",diz.mTrackID);
                    jsonObject_traj.put("TrackName", diz.mTrackName);
                    jsonObject_traj.put("TrStartTim", diz.mTrStartTim);
                    jsonObject_traj.put("TrEndTim", diz.mTrEndTim);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray_traj.put(jsonObject_traj);
            }
            // Runs for every record, synced or not, so after the loop "InTrackID" holds the last
            // record's id: with tracks A, B and C it ends as C. TrajectoryUpdown and
            // TrajectoryAllUpdown read it, so they send nothing until this has stored a non-empty
            // id.
            AppIC.SData().setStringData("InTrackID", diz.mTrackID);
        }
        if (trackFlag == 1){
            TrajInfo(jsonArray_traj);
        }
    }

    /**
     * Track-header wrapper; unlike the step, sleep, heart and blood senders it passes no activity
     * to BtDataLoad.
     */
    private void TrajInfo(JSONArray  jsonArray_traj){
        jsobj_traj = new JSONObject();
        try {
            jsobj_traj.put("key",AppIC.SData().getStringData("U_key"));
            jsobj_traj.put("DevId",AppIC.SData().getStringData("D_DevId"));
            jsobj_traj.put("data",jsonArray_traj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_traj != null&&jsonArray_traj.length()>0) {
            BtDataLoad.UserDay_TrajectoryInfo(jsobj_traj);
        }
    }
    /**
     * Returns early for a null or empty list. Each point's time, position, speed, height, angle
     * and satellite count are copied into the activity's m* fields before the sync check. After
     * the loop those fields therefore hold the last point's values, even when that point was
     * already synced.
     */
    private void TrajectoryAllUpload(){
        if (TrackHisDizList == null){
            return;
        }else if (TrackHisDizList.size()<=0){
            return;
        }
        jsonArray_His = new JSONArray();
        for (int i = 0; i <TrackHisDizList.size(); i++) {
            Health_FunData.TrackInfoHisDiz diz = TrackHisDizList.get(i);
            mRcdTime = diz.mRcdTime;
            mLon = diz.mLon;
            mLat = diz.mLat;
            mSpeed = diz.mSpeed;
            mHeight = diz.mHeight;
            mAngle = diz.mAngle;
            mStarNum = diz.mStarNum;
            jsonObject_I = new JSONObject();
            if (diz.mSynSerFlg == 0){
                trackHisFlag = 1;
                try {
                    // The key is spelled "TracIiD" here, while TrajectoryUpload uses "TrackID".
                    jsonObject_I.put("TracIiD",diz.mTrackID);
                    jsonObject_I.put("RcdTime", mRcdTime);
                    jsonObject_I.put("Lon", mLon);
                    jsonObject_I.put("Lat", mLat);
                    jsonObject_I.put("Speed", mSpeed);
                    jsonObject_I.put("Height", mHeight);
                    jsonObject_I.put("Angle", mAngle);
                    jsonObject_I.put("StarNum", mStarNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray_His.put(jsonObject_I);
            }
        }
        if (trackHisFlag == 1){
            TrajInfo_All(jsonArray_His);
        }
    }

    /**
     * Track-point wrapper, sent through BtDataLoad.UserDay_TrajectoryInfoTime without an activity.
     */
    private void TrajInfo_All(JSONArray  jsonArray_His){
        jsobj_tracInfoTime = new JSONObject();
        try {
            jsobj_tracInfoTime.put("key",AppIC.SData().getStringData("U_key"));
            jsobj_tracInfoTime.put("DevId",AppIC.SData().getStringData("D_DevId"));
            jsobj_tracInfoTime.put("data",jsonArray_His);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_His != null&&jsonArray_His.length()>0) {
            BtDataLoad.UserDay_TrajectoryInfoTime(jsobj_tracInfoTime);
        }
    }

    /**
     * Downloads use no local records. They send the shown date in getDate_1to01 form with the
     * stored user key and device id. The sleep, heart and blood versions below differ only in
     * which BtDataLoad call they make.
     */
    private void StepUpdown(){
        String date = L4DateUtils.getDate_1to01(tv_date.getText().toString());
        String userKey = AppIC.SData().getStringData("U_key");
        String D_DevId = AppIC.SData().getStringData("D_DevId");
        BtDataLoad.UserDownHttpGet_StepDay(date,userKey,D_DevId);
    }

    private  void SleepUpdown(){
        String date = L4DateUtils.getDate_1to01(tv_date.getText().toString());
        String userKey = AppIC.SData().getStringData("U_key");
        String D_DevId = AppIC.SData().getStringData("D_DevId");
        BtDataLoad.UserDownHttpGet_Sleep(date,userKey,D_DevId);
    }

    private void HeartUpdown(){
        String date = L4DateUtils.getDate_1to01(tv_date.getText().toString());
        String userKey = AppIC.SData().getStringData("U_key");
        String D_DevId = AppIC.SData().getStringData("D_DevId");
        BtDataLoad.UserDownHttpGet_HearTrate(date,userKey,D_DevId);
    }

    private void BloodUpdown(){
        String date = L4DateUtils.getDate_1to01(tv_date.getText().toString());
        String userKey = AppIC.SData().getStringData("U_key");
        String D_DevId = AppIC.SData().getStringData("D_DevId");
        BtDataLoad.UserDownHttpGet_Bloodpress(date,userKey,D_DevId);
    }
    /**
     * Track downloads are keyed by the stored InTrackID rather than the date; an empty or missing
     * id means no request is made.
     */
    private void TrajectoryUpdown(){
        String trackID = AppIC.SData().getStringData("InTrackID");
        if (!TextUtils.isEmpty(trackID)){
            String userKey = AppIC.SData().getStringData("U_key");
            String D_DevId = AppIC.SData().getStringData("D_DevId");
            BtDataLoad.UserDownHttpGet_TrajectoryInfo(trackID,userKey,D_DevId);
        }
    }

    /**
     * Same rule as TrajectoryUpdown, but it asks BtDataLoad for the track points of that id.
     */
    private void TrajectoryAllUpdown(){
        String trackID = AppIC.SData().getStringData("InTrackID");
        if (!TextUtils.isEmpty(trackID)){
            String userKey = AppIC.SData().getStringData("U_key");
            String D_DevId = AppIC.SData().getStringData("D_DevId");
            BtDataLoad.UserDownHttpGet_TrajectoryInfoTime(trackID,userKey,D_DevId);
        }
    }

    /**
     * Runs only the first set flag in a fixed order: steps, sleep, heart, blood, tracks, track
     * points. Upload_AllData already requires exactly one flag, so the else-if chain reaches that
     * one.
     */
    private void DataUpload(){
        if (stepUpload == 1){
           StepUpload();
        }else if (sleepUpload == 1){
           SleepUpload();
        }else if (hearUpload == 1){
            HeartUpload();
        }else if (bloodUpload == 1){
            BloodUpload();
        }else if (traje_Load == 1){
            TrajectoryUpload();
        }else if (traje_AllLoad == 1){
            TrajectoryAllUpload();
        }
    }

    /**
     * Download counterpart of DataUpload, with the same order and the same one-flag precondition
     * from Updown_AllData.
     */
    private void DataUpdown(){
        if (stepUpdown == 1){
            StepUpdown();
        }else if (sleepUpdown == 1){
            SleepUpdown();
        }else if (hearUpdown == 1){
            HeartUpdown();
        }else if (bloodUpdown == 1){
            BloodUpdown();
        }else if (traje_Down == 1){
            TrajectoryUpdown();
        }else if (traje_AllDown == 1){
            TrajectoryAllUpdown();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.btn_last:
                // Moves the shown date back one day and reloads the lists; there is no lower
                // bound.
                tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
                this.update_View(tv_date.getText().toString(), true);
                break;
            case R.id.btn_next:
                // Both dates pass through getDate_1to01 before a string comparison. The day moves
                // forward only while the shown day is before today, so the screen never goes past
                // today.
                String sD = L4DateUtils.getDate_1to01(tv_date.getText().toString());
                if (sD.compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) < 0){
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
                    this.update_View(tv_date.getText().toString(), true);
                }
                break;

            case R.id.tv_date:
                // Opens the calendar with the current date under "date"; request code 0 brings the
                // chosen day back through onActivityResult to doResult.
                Intent intent_date = new Intent(this, CalendarView.class);
                intent_date.putExtra("date",tv_date.getText().toString());
                startActivityForResult(intent_date, 0);
                break;
            case R.id.btn_syn:
                // With no network the tap does nothing and shows no message. Otherwise
                // Vw_Dialog_Progress.Start runs with 3000, and Upload_AllData starts only from its
                // OnEnd callback, so the flags are read as they are at that moment.
                if (NetworkUtil.isNetworkAvailable(PA_FunDataActivity.this)){
                    Vw_Dialog_Progress.Start(mActivity,null,3000, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            Upload_AllData();
                        }
                    });
                }
                break;
            case R.id.btn_down:
                // Same gate and progress dialog as the sync button, ending in Updown_AllData.
                if (NetworkUtil.isNetworkAvailable(PA_FunDataActivity.this)){
                    Vw_Dialog_Progress.Start(mActivity,null,3000, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            Updown_AllData();
                        }
                    });
                }
                break;
            default:
                break;

        }
    }

    /**
     * Sums the six 0/1 upload flags and goes on only for a sum of exactly 1. Example: steps and
     * sleep both checked give 2 and the toast; nothing checked gives 0 and the same toast.
     */
    private void Upload_AllData(){
        int isNum = stepUpload+sleepUpload+hearUpload+bloodUpload+traje_Load+traje_AllLoad;
        if (isNum > 0 && isNum < 2){
            DataUpload();
        }else {
            Vw_Toast.makeText("请选择一条").show();
       }
    }

    /**
     * Same exactly-one rule applied to the download flags before DataUpdown runs.
     */
    private void Updown_AllData(){
        int isNumDown = stepUpdown+sleepUpdown+hearUpdown+bloodUpdown+traje_Down+traje_AllDown;
        if (isNumDown > 0 && isNumDown < 2){
            DataUpdown();
        }else {
            Vw_Toast.makeText("请选择一条").show();
        }
    }

    /**
     * Handles upload results by matching the action with contains. For step, sleep, heart and
     * blood, an extra equal to "ok" hands the whole list this activity currently holds to the
     * matching Health_FunData update. The track and track-history extras are read but change
     * nothing.
     */
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                            String Action = intent.getAction();
                            // An intent without an action is ignored.
                            if (Action == null) return;
                            if (Action.contains("Syn_Step")) {
                                String  StepUpSta = intent.getStringExtra("SynStep");
                                if ("ok".equals(StepUpSta)){
                                    Health_FunData.PedoDDO_UpdateList_SynSerFlg(StepsDizList);
                                }
                            }else if (Action.contains("Syn_Sleep")){
                                String  SleepUpSta = intent.getStringExtra("SynSleep");
                                if ("ok".equals(SleepUpSta)){
                                    Health_FunData.Sleep_UpdateList_SynSerFlg(SleepDizList);
                                }
                            }else if (Action.contains("Syn_HeartRate")){
                                String  HeartUpSta = intent.getStringExtra("SynHeartRate");
                                if ("ok".equals(HeartUpSta)){
                                    Health_FunData.Hrt_UpdateList_SynSerFlg(HrtRateDizList);
                                }
                            }else if (Action.contains("Syn_BloodPrs")){
                                String  BloodUpSta = intent.getStringExtra("SynBloodPrs");
                                if ("ok".equals(BloodUpSta)){
                                    Health_FunData.BldPrs_UpdateList_SynSerFlg(BldPrsDizList);
                                }
                            }else if (Action.contains("Syn_Track")){
                                String  TrajeSta = intent.getStringExtra("SynTrack");
                            }else if (Action.contains("Syn_TrackHis")){
                                String  TrajeAll = intent.getStringExtra("SynTrackHis");
                            }
                    }
     };
    /**
     * Registers for the six Syn_* actions. From API 33 (TIRAMISU) on, RECEIVER_NOT_EXPORTED limits
     * delivery to broadcasts sent from within this app; older versions use the plain
     * registerReceiver.
     */
    private void  initReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Syn_Step");
        intentFilter.addAction("Syn_Sleep");
        intentFilter.addAction("Syn_HeartRate");
        intentFilter.addAction("Syn_BloodPrs");
        intentFilter.addAction("Syn_Track");
        intentFilter.addAction("Syn_TrackHis");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(DataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(DataReceiver, intentFilter);
        }
    }

    /**
     * Called from onDestroy to undo the registration made in onCreate by initReceiver.
     */
    private void  unReceiver(){
        try{// 接收器未注册时忽略异常
            this.unregisterReceiver(DataReceiver);
        }catch (Exception ignored){

        }
    }

}
