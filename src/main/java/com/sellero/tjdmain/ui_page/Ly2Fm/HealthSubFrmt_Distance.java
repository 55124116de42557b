/*
 * Shows one day's step count, distance and energy for the connected device. The displayed day is
 * held in tv_date. update_View reads it, fetches a DistancePageData for the connected MAC from
 * Health_DisEnergy, and copies that record's prepared strings into five text views. The
 * previous/next buttons and the calendar result in onFmtRslt change the day and then refresh it,
 * and onResume reloads whatever day is shown.
 */
package com.sellero.tjdmain.ui_page.Ly2Fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.tjdmain.ui_page.Ly1Fragment.HealthMainFragment;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_DisEnergy;
import com.melroRen.tjdmain.utils.L4DateUtils;

public class HealthSubFrmt_Distance extends Fragment{
	private static final String TAG = "HealthSubFrmt_Distance";
	private HealthMainFragment HlMainFM;
	public MainActivity mMainActivity;
	TextView tv_date,tv_circle_stepcnt, tv_circle_dis_energy;
	TextView tvId_distance, tvId_energy;
	TextView tvId_distance_unit, tvId_energy_unit;
	private String text = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.health_sub_distance, null);
		init_View(view);
		return view;
    }
    @Override
	public void onDestroy() {
    	super.onDestroy();
		Log.e(TAG,"ondestory");
		// Disables the Dev UI callback so no refresh is requested for this page after it is
		// destroyed.
		unconfigure_View();
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG,"onresume---->");
		// Refreshes on every resume so the view matches stored data for the displayed day.
		update_View(tv_date.getText().toString(), true);
	}
    public void init_data(){
    }
    public void configure_data(){}
    public void init_View(View view){
    	mMainActivity = (MainActivity)getActivity();
    	HlMainFM = (HealthMainFragment)getParentFragment();

		MyclickOnCl oc = new MyclickOnCl();


    	tv_date = (TextView)view.findViewById(R.id.tv_date);    	
    	// The page starts on today's date. update_View formats it with getDate_1to01 before
    	// querying.
    	tv_date.setText(L4DateUtils.getDate());
		tv_date.setOnClickListener(oc);
		view.findViewById(R.id.btn_last).setOnClickListener(oc);
		view.findViewById(R.id.btn_next).setOnClickListener(oc);

		tv_circle_stepcnt = (TextView)view.findViewById(R.id.tv_circle_stepcnt);
		tvId_distance = (TextView)view.findViewById(R.id.tvId_distance);
		tvId_distance_unit = (TextView)view.findViewById(R.id.tvId_distance_unit);

		tvId_energy = (TextView)view.findViewById(R.id.tvId_energy);
		tvId_energy_unit = (TextView)view.findViewById(R.id.tvId_energy_unit);

		tv_circle_dis_energy = (TextView)view.findViewById(R.id.tv_circle_dis_energy);
    }
	/**
	 * Registers the callback under "Ui_PageData_Pedo" and enables it with 1. unconfigure_View
	 * passes 0 to turn it off.
	 */
	public void configure_view(){
		Dev.SetUpdateUiListener("Ui_PageData_Pedo", myUpDateUiCb);
		Dev.EnUpdateUiListener(myUpDateUiCb, 1);
	}
	public void unconfigure_View(){
		Dev.EnUpdateUiListener(myUpDateUiCb, 0);
	}
	Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
		@Override
		public void UpdateUi(int subType, String savePath) {
			// The refresh is posted to the UI thread because it writes text views. The callback's
			// subType and savePath are not used.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					update_View(tv_date.getText().toString(), true);
				}
			});
		}
	};
	public void update_View(String date, boolean bDateChanged){
		// The query date is derived from the text argument through getDate_1to01 before any other
		// check.
		String dt = L4DateUtils.getDate_1to01(date);
		if(!bDateChanged){
			return;
		}
		String mac = L4M.GetConnectedMAC();
		// With no connected device the views keep their previous values rather than being cleared.
		if(mac == null){
			return;
		}
		// The record fills step count, distance, distance unit, energy and the circle's disEnergy.
		// The energy unit view is not written here.
		Health_DisEnergy.DistancePageData disp = Health_DisEnergy.GetDistance(mac, dt);
		tv_circle_stepcnt.setText(disp.stepCnt);
		tvId_distance.setText(disp.distance);
		tvId_distance_unit.setText(disp.distanceUnit);
		tvId_energy.setText(disp.energy);
		tv_circle_dis_energy.setText(disp.disEnergy);
	}

	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		@Override
		public void OnFragmentResult(int requestCode, int resultCode,
				Intent data) {
			if(requestCode == 0){
				// Only a RESULT_OK answer to request 0 changes the day. It reads the "Date" extra
				// and reloads.
				if(resultCode == mMainActivity.RESULT_OK){
					String date = data.getStringExtra("Date");
					tv_date.setText(date);
					update_View(tv_date.getText().toString(), true);
				}
			}
		}
	};
	
	private class MyclickOnCl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_date:						
				// The name and listener let MainActivity send the calendar result back to this
				// fragment.
				mMainActivity.SubfragmentName = "HealthSubFrmt_Distance";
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
				// Unlike btn_last, which steps back one day, this steps forward one day with no
				// limit against today.
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
				update_View(tv_date.getText().toString(), true);
				break;
			}
		}
	}

}
