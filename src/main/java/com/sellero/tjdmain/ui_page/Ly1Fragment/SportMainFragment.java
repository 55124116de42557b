/*
 * Runs the sport (workout) screen: it starts, pauses, locks and stops a tracked session, and opens
 * the history, map, settings and calendar screens. Clicks go through one shared listener, and
 * UiMode switches the layout between main, running, paused and locked modes. startSport resets and
 * starts a track through L4M.BTIcc_Sport, starts the bound SportService and schedules a one-second
 * Timer. Each tick posts a message to mHandler, which copies distance, speed, energy, height and
 * GPS level into the views. The views and timer must exist before the pause, stop or tick paths
 * run.
 */
package com.sellero.tjdmain.ui_page.Ly1Fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Bar_Lock;
import com.sellero.comm.views.Vw_Dialog_MakeSure;
import com.sellero.comm.views.Vw_Dialog_trp;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.tjdmain.ui_page.subActiity.PA_HisGoogleMapActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_SportHistoryActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_SportSettingActivity;
import com.sellero.tjdmain.utils.MobShare;
import com.sellero.tjdmain.utils.Timeutils;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.lh.maschart.view.Vw_Bar_GpsSignal;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_FunData;
import com.melroRen.tjdmain.services.SportService;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Function:运动
 */
public class SportMainFragment extends BaseFragment implements SportService.onGPSAccuracyStatusChange{
	public static final String TAG = "SportMainFragment";
	private int TCount = 0;
	private ImageView mIv_sport_start;
	private ImageView mIv_sport_setrun;
	private ImageView mIv_sport_setstop;
	private RelativeLayout rl_sport_map;
	private RelativeLayout rl_sport_lock;
	private RelativeLayout rl_sport_his;
	private RelativeLayout rl_sport_run;
	private RelativeLayout rl_sport_Action;
	private RelativeLayout rl_func_b3;
	private RelativeLayout rl_sport_set;
	/**
	 * Created anew in startSport for each session and bound to tvId_TickCount, so the pause and
	 * stop paths that call it rely on a session having been started first.
	 */
	Timeutils timeutils;
	Vw_Dialog_trp vw_dlg_trp;
	/**
	 * Cancelled in stopSport, stopTimer and onDestroy; a new Timer is made per session because a
	 * cancelled Timer cannot be rescheduled.
	 */
	private Timer sportTimer;
	private MainActivity mMainActivity;
	private String language;
	/**
	 * Stays null until onServiceConnected runs, since binding is asynchronous, so startSport
	 * checks it before use.
	 */
	private SportService mSportService;
	/**
	 * Filled by update_View and passed to the map screen; they keep their earlier values, or stay
	 * null, when no track list is found.
	 */
	private String inTrackID;
	private String mLat;
	private String mLon;

    private RelativeLayout mRl_func_b1;
    private RelativeLayout mRl_title_a1;
    private RelativeLayout mRl_func_b2;
    private RelativeLayout mRl_title_a2;
    private ImageButton btn_right;

    private TextView tv_circle_distanceName;
    private TextView tv_circle_distance;
	TextView tvId_TickCount;
	TextView tvId_Speed;
	TextView tvId_energy;
	TextView tvId_height;
	TextView tv_date;
	Vw_Bar_GpsSignal vw_GpsSignal;
	private int Distance = 0;
	private int speedDis = 0;
	Vw_Bar_Lock rl_sport_lockmove;
	
	/**
	 * Built in configure_view on the thread that runs onCreateView, so tick messages sent from the
	 * Timer thread are handled there, where the views may be touched.
	 */
	private Handler mHandler = null;
	/**
	 * Kept between refreshes; update_View replaces it only when a fresh list can be fetched.
	 */
	List<Health_FunData.TrackInfoHisDiz> AE_His_Diz=null;
	private Health_FunData.TrackInfoHisDiz mUsrTrackHis_Diz = null;
	TextView tv_sport_set;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sports_main, container,
				false); // 加载fragment布局
		init_View(rootView); // 初始化该fragment中包含的各个view

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is cancelled before the service is stopped and unbound, so no further tick
		// messages are posted after teardown.
		if (sportTimer != null) sportTimer.cancel();
        unconfigure_View();
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.curFragmentTag = this.getString(R.string.strid_sport_fg);
		// tv_date holds today's date from init_View, or the date chosen by paging or in the
		// calendar, so each resume reloads the view for the date on screen.
		String Dt = tv_date.getText().toString();	// 打开各页面要执行的动作都放在resume里
		this.update_View(Dt,true);
	}

	/**
	 * Receives the calendar result; request code 0 matches the startActivityForResult call in the
	 * tv_date click, and a RESULT_OK reply writes its "Date" extra into tv_date.
	 */
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			if(requestCode == 0)
			{
				if (resultCode == mMainActivity.RESULT_OK) {
					String date = data.getStringExtra("Date");
					tv_date.setText(date);
				}
			}
		}
	};
	/**
	 * Flag value 1, value 2 and any other value each select a different toast message.
	 */
	private void His_init() {
		if (L4M.Get_Connect_flag() == 1) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
		}else {
			if (L4M.Get_Connect_flag() == 2) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_bnormal)).show();
			}else {
				Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
			}
		}
	}

	public void configure_data() {

	}

	public void init_data() {

	}

	public void init_View(View view) {
		// The cast requires the host activity to be a MainActivity; the later UiMode and calendar
		// code call its members.
		mMainActivity = (MainActivity) getActivity();
		mFragmentManager  = getActivity().getSupportFragmentManager();
		mRl_title_a1 = (RelativeLayout) view.findViewById(R.id.rl_title_a1);
		mRl_func_b1 = (RelativeLayout) view.findViewById(R.id.rl_func_b1);

		rl_sport_his = (RelativeLayout) view.findViewById(R.id.rl_sport_his);
		mRl_title_a2 = (RelativeLayout) view.findViewById(R.id.rl_title_a2);
		mRl_func_b2 = (RelativeLayout) view.findViewById(R.id.rl_func_b2);

		mIv_sport_start = (ImageView) view.findViewById(R.id.iv_sport_start);
		mIv_sport_setrun = (ImageView) view.findViewById(R.id.iv_sport_setrun);
		mIv_sport_setstop = (ImageView) view.findViewById(R.id.iv_sport_setstop);
		
		rl_sport_map = (RelativeLayout) view.findViewById(R.id.rl_sport_map);
		rl_sport_lock = (RelativeLayout) view.findViewById(R.id.rl_sport_lock);
		rl_func_b3 = (RelativeLayout) view.findViewById(R.id.rl_func_b3);
		rl_sport_run = (RelativeLayout) view.findViewById(R.id.rl_sport_run);
		rl_sport_Action = (RelativeLayout) view.findViewById(R.id.rl_sport_Action);
		rl_sport_set =(RelativeLayout) view.findViewById(R.id.rl_sport_set);
		rl_sport_lockmove=(Vw_Bar_Lock) view.findViewById(R.id.rl_sport_lockmove);
		btn_right = (ImageButton)view.findViewById(R.id.btn_right1);

		MyclickOnCl myclickOnCl = new MyclickOnCl();
		
		mIv_sport_start.setOnClickListener(myclickOnCl);
		mIv_sport_setrun.setOnClickListener(myclickOnCl);
		mIv_sport_setstop.setOnClickListener(myclickOnCl);
		
		rl_sport_map.setOnClickListener(myclickOnCl);
		rl_sport_lock.setOnClickListener(myclickOnCl);
		rl_sport_his.setOnClickListener(myclickOnCl);
		rl_sport_set.setOnClickListener(myclickOnCl);
		rl_func_b3.setOnClickListener(myclickOnCl);
		rl_sport_run.setOnClickListener(myclickOnCl);
		rl_sport_Action.setOnClickListener(myclickOnCl);
		btn_right.setOnClickListener(myclickOnCl);

		tv_date = (TextView)view.findViewById(R.id.tv_date);
		
		// Starts on today's date; the btn_next check compares against this same source.
		String date = L4DateUtils.getDate();	// 年月日
		tv_date.setText(date);
		tv_date.setOnClickListener(myclickOnCl);
		
		View btn_last = view.findViewById(R.id.btn_last);
		btn_last.setOnClickListener(myclickOnCl);
		
		View btn_next = view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(myclickOnCl);

		Intent it = new Intent(getActivity(), SportService.class);
		// BIND_AUTO_CREATE creates the service for the binding only; startSport later calls
		// startService so it keeps running as a started service.
		getActivity().bindService(it, conn, Context.BIND_AUTO_CREATE);// 绑定服务，以便于后面开启服务

		tv_circle_distanceName = (TextView) view.findViewById(R.id.tv_circle_distanceName);
		tv_circle_distance =(TextView) view.findViewById(R.id.tv_circle_distance);
		tvId_TickCount = (TextView) view.findViewById(R.id.tvId_TickCount);
		tvId_Speed = (TextView) view.findViewById(R.id.tvId_Speed);
		tvId_energy = (TextView) view.findViewById(R.id.tvId_energy);
		tvId_height = (TextView) view.findViewById(R.id.tvId_height);

		vw_GpsSignal = (Vw_Bar_GpsSignal)view.findViewById(R.id.vw_GpsSignal);
		vw_GpsSignal.SetBarName("GPS");

		tv_sport_set =(TextView) view.findViewById(R.id.tv_sport_set);
		tv_sport_set.setOnClickListener(myclickOnCl);

		// The handler and lock listener are set here, before any session can start, so the first
		// tick always finds mHandler set.
		configure_view();
		Locale locale = getResources().getConfiguration().locale;
		language = locale.getLanguage();
	}

	public void configure_view()
    {
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Only message code 1 is handled; MyTimerTask sends exactly that code once per
                // second.
                if (msg.what == 1)
                {
                    // Skips the update until a track exists; mUsrTrackHis is read here too, so it
                    // must be set whenever mTrackInfo is.
                    if(L4M.BTIcc_Sport.mTrackInfo != null) {
                        tv_circle_distance.setText(L4M.BTIcc_Sport.mTrackInfo.mSumDist);
                        // mSpeed must parse as a float or parseFloat throws; the parsed value is
                        // then formatted by SpeedToKMSpeepT.
                        float rtSpeed = Float.parseFloat(L4M.BTIcc_Sport.mUsrTrackHis.mSpeed);
                        tvId_Speed.setText(L4M.BTIcc_Sport.SpeedToKMSpeepT(rtSpeed));
                        tvId_energy.setText(L4M.BTIcc_Sport.mTrackInfo.mSumEnergy);
                        tvId_height.setText(L4M.BTIcc_Sport.mUsrTrackHis.mHeight);

                        vw_GpsSignal.SetValue(L4M.BTIcc_Sport.mSignelLevl,2);
                    }
                }
            }
        };

        // Opening the lock bar returns from the locked layout (mode 3) to the running layout (mode
        // 1).
        rl_sport_lockmove.setOnLockOpenListener(new Vw_Bar_Lock.OnLockOpenListener() {
            @Override
            public void OnLockOpen(int LockState) {
				UiMode(1);
            }
        });
    }

	public void unconfigure_View() {
		// Both a stop and an unbind are needed, because the service can be both started and bound.
		getActivity().stopService(new Intent(getActivity(), SportService.class));
		getActivity().unbindService(conn);		
	}

	public void update_View(String DateTime, boolean Refresh)
    {
    	String mDate = L4DateUtils.getDate_1to01(DateTime);
		// The track list is fetched again only on a refresh with a connected device MAC and a
		// non-null id from InTrack; otherwise the previous list stays in use.
		if(Refresh && L4M.GetConnectedMAC() != null) {
			inTrackID = L4M.InTrack();
			if(inTrackID!=null) {
				AE_His_Diz = Health_FunData.inList(inTrackID);
			}
		}

		// After the loop mLon and mLat hold the last entry's values, for example the third of
		// three entries; an empty list leaves them unchanged.
		if(AE_His_Diz!=null)
		for(int i = 0; i < AE_His_Diz.size(); ++i) {
			mUsrTrackHis_Diz = AE_His_Diz.get(i);
			mLon = mUsrTrackHis_Diz.mLon;
			mLat = mUsrTrackHis_Diz.mLat;
		}
	}

	/**
	 * One instance serves every clickable view, and onClick dispatches on the view id.
	 */
	private class MyclickOnCl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			// The session starts only after the dialog reports its end through endcbFunc; closing
			// it without that callback starts nothing.
			case R.id.iv_sport_start:
				{
					vw_dlg_trp = new Vw_Dialog_trp(getActivity());
					vw_dlg_trp.show();
					vw_dlg_trp.set_EndCB(new Vw_Dialog_trp.Itf_EndCB() {
						@Override
						public void endcbFunc(int Trp) {
							startSport();
						}
					});
				}
				break;
			// Shows the running layout and calls puseTimer on the session's Timeutils.
			case R.id.iv_sport_setrun:
				{	// 运动暂停时的UI操作在UiMode里
					
					UiMode(1);
					timeutils.puseTimer();
				}
				break;
			// Decides between the confirm dialog and an immediate reset according to the distance
			// shown.
			case R.id.iv_sport_setstop:
				{
					AskStopOrNot();
				}
				break;
			case R.id.rl_sport_his:
				{
					intent.setClass(mMainActivity, PA_SportHistoryActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.rl_sport_map:
				{
					// Sends the last coordinates and track id found by update_View; these may be
					// null if no track list was loaded.
					intent.setClass(mMainActivity,PA_HisGoogleMapActivity.class);
					String iMap = "GM";
					intent.putExtra("HisGMap",iMap);
					intent.putExtra("mLon",mLon);
					intent.putExtra("mLat",mLat);
					intent.putExtra("inTrackID",inTrackID);
					startActivity(intent);
				}
				break;
			// Switches to the locked layout, which shows rl_func_b3 and the lock bar; the bar's
			// listener leads back to mode 1.
			case R.id.rl_sport_lock:
				{
					UiMode(3);
				}
				break;
			case R.id.rl_sport_set:
				{
					intent.setClass(mMainActivity, PA_SportSettingActivity.class);
					startActivity(intent);
				}
				break;
			// Shows the paused layout (mode 2) and calls puseTimer, as in the running branch.
			case R.id.rl_sport_run:
				{
					UiMode(2);
					timeutils.puseTimer();
				}
				break;
			case R.id.btn_right1:
				MobShare.showShare(getActivity());
				break;
			case R.id.tv_sport_set:
			{
				intent.setClass(mMainActivity, PA_SportSettingActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.tv_date:
			{
				// The sub-fragment name and result listener are stored on MainActivity before the
				// calendar starts, so its result reaches onFmtRslt.
				mMainActivity.SubfragmentName = "SportMain_HisFragment";
				mMainActivity.subfragmentResult = onFmtRslt;							// startActivityForResult启动，onActivityResult接收回传数据
				final Intent intent_Calendar = new Intent(mMainActivity,CalendarView.class);
				intent_Calendar.putExtra("date",tv_date.getText().toString());
				mMainActivity.startActivityForResult(intent_Calendar,0);
			}
			break;
			// Moving forward stops at today: the case breaks when the shown date is today or
			// later, and otherwise falls through into btn_last with a step of +1.
			case R.id.btn_next:	// 未到今天时继续执行下面的翻页
			{
				String curDt = tv_date.getText().toString();
				String cmpDt = L4DateUtils.getDate_1to01(curDt);
				String cmpTd = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
				// compareTo orders strings character by character, so both dates go through
				// getDate_1to01 to share one layout; a result of 0 or more means today or later.
				int iCmp = cmpDt.compareTo(cmpTd);
				if(iCmp >= 0){
					break;
				}
			}
			// Shared by both buttons: iAdd is -1 for btn_last and +1 for a btn_next click that
			// fell through, and the new date is loaded with a refresh.
			case R.id.btn_last:
			{
				String Date_in = tv_date.getText().toString();	// 年月日
				String Date = Date_in;
				int iAdd = 0;
				if(v.getId() == R.id.btn_last){
					iAdd = -1;
				}
				else{
					iAdd = 1;
				}
				Date =L4DateUtils.getDTStr_iToday(Date,iAdd);
				tv_date.setText(Date);

				String Dt = tv_date.getText().toString();
				update_View(Dt,true);			// 跳天调用。

			}
			break;
		}
	  }
	}

	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The binder is cast to SportService.MyBinder, which only works for a binder returned
			// by that service.
			SportService.MyBinder myBinder = (SportService.MyBinder) binder;
			mSportService = myBinder.getService();
		}
	};

	private void startSport() {
		// The UI changes to running mode first; the track is then reset and started so that
		// mTrackInfo exists before its id is read below.
		UiMode(1);  // 运动开始，运动UI

		L4M.BTIcc_Sport.Reset();
		L4M.BTIcc_Sport.StartTrack(null);
		L4M.BTSetLockPage(getString(R.string.strid_sport_fg));// 在手环上锁运动页面

		// If the service is not yet bound, it is neither given the track id nor started for this
		// session.
		if(mSportService!=null) {
			mSportService.setmTrackID(L4M.BTIcc_Sport.mTrackInfo.mTrackID);
			Intent intent = new Intent(getActivity(), SportService.class);
			getActivity().startService(intent);
		}
		timeutils = new Timeutils(tvId_TickCount);
		sportTimer = new Timer();
		// The first tick runs after 10 ms and then every 1000 ms; each tick reads the elapsed time
		// and posts message 1.
		sportTimer.schedule(new MyTimerTask(), 10, 1000);
		timeutils.startTimer();
	}

	public void AskStopOrNot() {
		String km = tv_circle_distance.getText().toString();
		// The distance text must parse as a float, or parseFloat throws.
		float distance = Float.parseFloat(km);
		// For example, "1.25" opens the confirm dialog and stops the session only on OK, while "0"
		// shows a toast, returns to the main layout and stops the timer without saving the track.
		if(distance>0) {
            Vw_Dialog_MakeSure Vdm = new Vw_Dialog_MakeSure(
                    mMainActivity,
                    R.string.Str_NUll,
                    getResources().getString(R.string.strId_end_run));
            Vdm.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                @Override
                public void click() {
                    stopSport();
                }
            });
            Vdm.show();
        }else{
            Vw_Toast.makeText(getResources().getString(R.string.strId_no_dis)).show();
            UiMode(0);//UI变化
            stopTimer();
        }
	}

	/**
	 * Resets only the timer and tick display to "00:00:00"; the track is neither updated, saved
	 * nor finished here.
	 */
	public void stopTimer(){
		if (sportTimer != null) {
			sportTimer.cancel();
		}
		
		timeutils.stopTimer();
		tvId_TickCount.setText("00:00:00");
		
	}

	/**
	 * The timer is stopped before the track is finalized, so no further tick updates arrive once
	 * the track is saved.
	 */
	public void stopSport() {
		UiMode(0);  // 运动结束UI
		if(sportTimer != null)
		sportTimer.cancel();

		timeutils.stopTimer();


		// The track data is updated before it is saved, and finishing comes last, so the record
		// saved includes the final values.
		L4M.BTIcc_Sport.UpdateTrackInfo();
		L4M.BTIcc_Sport.SaveTrackInfo();
		L4M.BTIcc_Sport.FinishTrack();

		// Clears the lock page set on the band in startSport.
		L4M.BTClearLockPage();// 在手环上解锁运动页面
	}

	/**
	 * Modes 0 to 3 are main, running, paused and locked; every mode sets each of the seven
	 * layouts, and only mode 0 passes 1 to Hide_BtmNavBar, while the session modes pass 0. Any
	 * other value changes nothing.
	 */
	private void UiMode(int mode) {
		if (mode == 0) // 主要窗口。
		{
			mRl_title_a1.setVisibility(View.VISIBLE);
			mRl_func_b1.setVisibility(View.VISIBLE);
			mRl_title_a2.setVisibility(View.GONE);
			mRl_func_b2.setVisibility(View.GONE);
			rl_sport_run.setVisibility(View.GONE);
			rl_sport_Action.setVisibility(View.GONE);
			rl_func_b3.setVisibility(View.GONE);

			mMainActivity.Hide_BtmNavBar(1);
		}
		else if (mode == 1) // 已开始运动，设置页面。
		{
			mRl_title_a1.setVisibility(View.GONE);
			mRl_func_b1.setVisibility(View.GONE);
			mRl_title_a2.setVisibility(View.VISIBLE);
			mRl_func_b2.setVisibility(View.VISIBLE);
			rl_sport_run.setVisibility(View.VISIBLE);
			rl_sport_Action.setVisibility(View.GONE);
			rl_func_b3.setVisibility(View.GONE);

			mMainActivity.Hide_BtmNavBar(0);
		}
		else if (mode == 2) // 暂停窗口。
		{
			mRl_title_a1.setVisibility(View.GONE);
			mRl_func_b1.setVisibility(View.GONE);
			mRl_title_a2.setVisibility(View.VISIBLE);
			mRl_func_b2.setVisibility(View.VISIBLE);
			rl_sport_run.setVisibility(View.GONE);
			rl_sport_Action.setVisibility(View.VISIBLE);
			rl_func_b3.setVisibility(View.GONE);

			mMainActivity.Hide_BtmNavBar(0);
		}
		else if (mode == 3) // 锁屏窗口。
		{
			mRl_title_a1.setVisibility(View.GONE);
			mRl_func_b1.setVisibility(View.GONE);
			mRl_title_a2.setVisibility(View.VISIBLE);
			mRl_func_b2.setVisibility(View.GONE);
			rl_sport_run.setVisibility(View.GONE);
			rl_sport_Action.setVisibility(View.GONE);
			rl_func_b3.setVisibility(View.VISIBLE);

			mMainActivity.Hide_BtmNavBar(0);
		}
	}

	/**
	 * Runs on the Timer's background thread, so it touches no views and only hands work to
	 * mHandler.
	 */
	public class MyTimerTask extends TimerTask
	{
		@Override
		public void run() 
		{
			// Elapsed milliseconds become whole seconds: 65400 ms gives a TCount of 65.
			long time_ms = L4M.BTIcc_Sport.mVtUpMTick.Update();		// 计算当前记录数据总时间（秒）
			TCount = (int)(time_ms / 1000);
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onChange(int status) {

	}

}
