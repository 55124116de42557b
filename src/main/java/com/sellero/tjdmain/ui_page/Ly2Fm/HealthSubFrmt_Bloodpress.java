/*
 * Shows one day of blood-pressure readings for the connected device and starts new measurements
 * from the watch. The displayed day lives only in tv_date: update_View reads it back, loads that
 * day's data for the connected MAC through Health_HeartBldPrs, fills the summary circle and
 * rebuilds the list. The previous/next buttons and the calendar result in onFmtRslt change the day
 * and then call update_View. A measurement registers a result listener whose callbacks start and
 * stop a one-second Timer, the handler that shows its count on the start button, and a progress
 * dialog; timeCount and TestTimer are shared across them.
 */
package com.sellero.tjdmain.ui_page.Ly2Fm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

import com.sellero.comm.views.Vw_BloodPressAdapter;
import com.sellero.comm.views.Vw_Dialog_Progress;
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

public class HealthSubFrmt_Bloodpress extends Fragment {
	private static final String TAG = "HealthSubFrmt_Bloodpress";
	private HealthMainFragment HlMainFM;
	public MainActivity mMainActivity;
	TextView tv_date, tv_circle_bloodpress;
	Button btn_bloodpress_start;

	/**
	 * Last record loaded by update_View; its BloodPrs text fills the circle and its mBldPrsDiz
	 * list feeds the history.
	 */
	Health_HeartBldPrs.BloodPrsData mBldPrsData;
	private String text = "";
	private Animation animation_a;
	private ImageView iv_circle_a;

	private ListView listView;
	private List<Vw_BloodPressAdapter.ContentData> mdata = null;
	private Vw_BloodPressAdapter madapter = null;


	/**
	 * Seconds counted since the watch reported "OpenStart". It is incremented on the timer thread
	 * and read and reset to 0 on the UI thread.
	 */
	int timeCount = 0;
	/**
	 * A cancelled Timer cannot be reused, so OnOpen replaces this instance for each measurement.
	 */
	Timer TestTimer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.health_sub_bloodpress, null);
		init_View(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks, so the handler no longer rewrites the start button once
		// the fragment is gone.
		TestTimer.cancel();
		unconfigure_View();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the day already shown, so returning to the page picks up data stored while it
		// was hidden.
		update_View(tv_date.getText().toString(), true);
	}

	public void init_data() {
	}

	public void configure_data() {
	}

	public void init_View(View view) {
		mMainActivity = (MainActivity) getActivity();
		HlMainFM = (HealthMainFragment) getParentFragment();

		MyclickOnCl oc = new MyclickOnCl();

		tv_date = (TextView) view.findViewById(R.id.tv_date);
		// The page opens on today's date from L4DateUtils.getDate().
		tv_date.setText(L4DateUtils.getDate());
		tv_date.setOnClickListener(oc);
		view.findViewById(R.id.btn_last).setOnClickListener(oc);
		view.findViewById(R.id.btn_next).setOnClickListener(oc);

		tv_circle_bloodpress = (TextView) view.findViewById(R.id.tv_circle_bloodpress);
		btn_bloodpress_start = (Button) view.findViewById(R.id.btn_bloodpress_start);
		btn_bloodpress_start.setOnClickListener(oc);


		listView = (ListView) view.findViewById(R.id.tv_heartrate_history);
		mdata = new LinkedList<Vw_BloodPressAdapter.ContentData>();
		// The adapter's constructor takes a LinkedList, hence the cast; madapter.clear and
		// madapter.add are the only paths update_View uses to change the rows.
		madapter = new Vw_BloodPressAdapter((LinkedList) mdata, getActivity());
		listView.setAdapter(madapter);
		/**
		 * 圆圈动画效果
		 */
		iv_circle_a = (ImageView) view.findViewById(R.id.iv_circle_a);
		// The cast only succeeds if anim_image_enlarge has a set as its root element; otherwise
		// AnimationUtils returns a plain Animation and this throws ClassCastException.
		animation_a = (AnimationSet) AnimationUtils.loadAnimation(
				mMainActivity, R.anim.anim_image_enlarge);
		iv_circle_a.startAnimation(animation_a);


		configure_view();
		// The UI listener is registered and enabled before InitBPData runs.
		Health_HeartBldPrs.InitBPData();
	}

	public void configure_view() {
		// Registers the callback under the key "Ui_PageData_Bloodpress" and enables it with 1;
		// unconfigure_View passes 0 to disable it.
		Dev.SetUpdateUiListener("Ui_PageData_Bloodpress", myUpDateUiCb);
		Dev.EnUpdateUiListener(myUpDateUiCb, 1);
	}

	public void unconfigure_View() {
		Dev.EnUpdateUiListener(myUpDateUiCb, 0);
	}

	Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
		@Override
		public void UpdateUi(int subType, String savePath) {
			// Dev may invoke UpdateUi off the main thread, so the refresh is posted to the UI
			// thread; subType and savePath are ignored and the shown day is reloaded.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					update_View(tv_date.getText().toString(), true);
				}
			});
		}
	};

	/**
	 * When bDateChanged is false or no device is connected, mlst stays null, so neither the circle
	 * nor the list is touched and the old rows remain.
	 */
	public void update_View(String date, boolean bDateChanged) {
		List<Health_HeartBldPrs.BldPrsDiz> mlst = null;
		if (bDateChanged) {
			String mac = L4M.GetConnectedMAC();
			if (mac != null) {
				mBldPrsData = Health_HeartBldPrs.GetBloodPrs_Data(mac,date);
				tv_circle_bloodpress.setText(mBldPrsData.BloodPrs);
				mlst = mBldPrsData.mBldPrsDiz;
			}
		}

		if (mlst != null) {
			madapter.clear();
			for (int i = 0; i < mlst.size(); i++) {

				Health_HeartBldPrs.BldPrsDiz bldprsDz = mlst.get(i);
				// Keeps an entry only if its year string sorts after "2017", for example "2018",
				// and its first ten characters equal getDate_1to01 of the shown date. Entries from
				// other days in the record are dropped.
				if(bldprsDz.mMsrTime.substring(0,4).compareTo("2017") >0 && (bldprsDz.mMsrTime.substring(0, 10).equals(L4DateUtils.getDate_1to01(tv_date.getText().toString())))) {
					// A reading with either pressure equal to "0" adds no row.
					if(bldprsDz.mHPress.equals("0")||bldprsDz.mLPress.equals("0")) {

					}else{
					// For example, a high of "120" and a low of "80" give the row "120/80" with
					// the mmHg unit string.
					madapter.add(new Vw_BloodPressAdapter.ContentData(bldprsDz.mMsrTime, bldprsDz.mHPress + "/" + bldprsDz.mLPress, getResources().getString(R.string.strId_mmhg)));
					}

				}
			}
		}
	}

	private void Get_Bloodpress_Data( ) {

		// Every outcome of the measurement arrives through this listener. The type string selects
		// the stage and err or data gives the detail.
		Health_HeartBldPrs.Get_BldPrsMeasureResult(new Health_HeartBldPrs.BldPrsResultListener() {
			@Override
			public void OnErr(String type, String err) {
				// For "Start", only "NotSuppport" shows a toast; other start errors are ignored.
				if (type.equals("Start")) {
					if(err.equals("NotSuppport")){
						Vw_Toast.makeText(getResources().getString(R.string.strId_watch_bloodpress)).show();
					}
				}
				else if (type.equals("Connect")) {
					switch (err) {
						case "WrongConnection":
							Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
							break;
						case "ConnectLater":
							break;
						case "AreSynchronized":
							Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void OnOpen(String type) {
				if(type.equals("OpenStart")){
					// A cancelled java.util.Timer cannot be scheduled again, so each measurement
					// needs a fresh one; one still running is stopped first.
					TestTimer.cancel();
					TestTimer = new Timer();
					TestTimer.schedule(new MyTimerTask(), 10, 1000);
				}
				else if (type.equals("OpenOK")) {
					TestTimer.cancel();
					timeCount = 0;
					btn_bloodpress_start.setText(getResources().getString(R.string.strId_start_survey));
					// The progress dialog counts down 50000. If it ends without a result, OnEnd
					// force-closes the measurement.
					Vw_Dialog_Progress.Start(getActivity(), getResources().getString(R.string.strid_meas), 50000, new CDownTimer.OnFinishListener() {
						@Override
						public void OnEnd() {
							Health_HeartBldPrs.ForceClose_BldPrsMeasure();
						}
					});
				}
			}

			@Override
			public void OnClose(String type) {
				// "Close" and "End" both stop the counter and restore the start label.
				if (type.equals("Close")) {
					TestTimer.cancel();
					timeCount = 0;
					btn_bloodpress_start.setText(getResources().getString(R.string.strId_start_survey));
				}
				else if (type.equals("End")) {
					TestTimer.cancel();
					timeCount = 0;
					btn_bloodpress_start.setText(getResources().getString(R.string.strId_start_survey));
				}
			}

			@Override
			@SuppressLint("LongLogTag")
			public void OnData(String type, String data) {
				// "ResultData" reloads the shown day so the new reading appears, then closes the
				// dialog. "Fail" only closes the dialog.
				if(type.equals("ResultData")){
					update_View(tv_date.getText().toString(), true);
					Vw_Dialog_Progress.Stop(getActivity(),null);
					timeCount = 0;
				}
				else if(type.equals("Fail")) {
					Vw_Dialog_Progress.Stop(getActivity(),null);
					timeCount = 0;
				}
			}

		});
	}

	/**
	 * Handler() uses the looper of the thread that creates the fragment, normally the main thread,
	 * so timer ticks can change the button text safely.
	 */
	private Handler mHandlerUi = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x00000001) // 计时器每秒一次
			{
				btn_bloodpress_start.setText(timeCount + "");
				// Ticks begin 10 ms after OpenStart, one per second. The 21st tick, about 20 s in,
				// is the first where timeCount > 20, and it force-ends the measurement and shows a
				// toast.
				if (timeCount > 20) {
					// 超过20秒仍未开始测量，强制结束血压测量
					Health_HeartBldPrs.ForceEnd_BldPrsMeasure();
					TestTimer.cancel();
					timeCount = 0;
					btn_bloodpress_start.setText(getResources().getString(R.string.strId_start_survey));
					Vw_Toast.makeText(getResources().getString(R.string.strId_ce_bloodpress)).show();
				}
			}
		}
	};
	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only counts and posts message 1 for the
			// handler to show.
			timeCount++;
			Message message = new Message();
			message.what = 0x00000001;
			/**
			 * 设定更新Button的text 值
			 */
			mHandlerUi.sendMessage(message);
		}
	}
	/**
	 * MainActivity calls this with the calendar activity's result. It is installed as
	 * subfragmentResult just before the calendar is opened.
	 */
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		@Override
		public void OnFragmentResult(int requestCode, int resultCode,
									 Intent data) {
			if (requestCode == 0) {
				if (resultCode == mMainActivity.RESULT_OK) {
					// The picked day is read from the "Date" extra, capitalised, while the request
					// sends "date".
					String date = data.getStringExtra("Date");
					tv_date.setText(date);
					update_View(tv_date.getText().toString(), true);
				}
			}
		}
	};

	private class MyclickOnCl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_bloodpress_start:
					// A remote version of 0 takes the BPGET0 path. Any other version goes through
					// Get_Bloodpress_Data and its callbacks.
					if(L4M.GetRemoteVer() == 0) {
						Health_HeartBldPrs.BPGET0();
					}else {
						Get_Bloodpress_Data();
					}
					break;
				case R.id.tv_date:
					// MainActivity keeps this name and listener so it can route request code 0
					// back to this page.
					mMainActivity.SubfragmentName = "HealthSubFrmt_Bloodpress";
					mMainActivity.subfragmentResult = onFmtRslt;
					Intent intent = new Intent(mMainActivity, CalendarView.class);
					intent.putExtra("date", tv_date.getText().toString());
					mMainActivity.startActivityForResult(intent, 0);
					break;
				case R.id.btn_last:
					tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
					update_View(tv_date.getText().toString(), true);
					break;
				case R.id.btn_next:
					String dt = L4DateUtils.getDate_1to01(tv_date.getText().toString());
					String dt_today = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
					// Moves forward only while the shown day sorts before today, so the page never
					// advances past today.
					if (dt.compareTo(dt_today) < 0) {
						tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
						update_View(tv_date.getText().toString(), true);
					}
					break;
				default:
					break;
			}
		}
	}
}
