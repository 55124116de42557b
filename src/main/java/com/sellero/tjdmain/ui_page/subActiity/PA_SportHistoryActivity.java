/*
 * Shows the connected watch's sport tracks for one chosen day, and opens a map screen for a tapped
 * track. update_View reads every track of the connected device address and keeps those whose start
 * time falls on the date in tv_date. It fills the list adapter and Listed_Diz in the same order,
 * so a row position indexes its track. The date changes through the previous and next buttons or a
 * calendar result, and each change, each resume and each "Update_GPS_His_View" broadcast rebuilds
 * the list. Tapping a row either starts a sync for an unsynced track or opens
 * PA_HisGoogleMapActivity with the track's totals and last point.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sellero.comm.views.Vw_HistoryAdapter;
import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.tjdmain.utils.MobShare;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_FunData;
import com.melroRen.tjdmain.contr.Sport_Track;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 运动历史界面
 */
public class PA_SportHistoryActivity extends Activity implements View.OnClickListener{
	
	public static final String TAG = "PA_SportHistoryActivity";
	/**
	 * Backing list for the adapter, created as a LinkedList because the adapter constructor takes
	 * that type.
	 */
	private List<Vw_HistoryAdapter.HistoryData> mdata = null;
	private Vw_HistoryAdapter madapter = null;
	private ListView listView_sport_history;
	
	private TextView tv_date,tv_sport_tip;
	private String inTrackID;
	private String mSumDist,mSumEnergy,mAvrgSpeed;
	private String mRcdTime,mLon,mLat,mSpeed,mHeight,mAngle,mStarNum;
	private String totalString;
	
	/**
	 * Every track of the connected device, kept between refreshes, so a refresh with no connected
	 * address refilters the last list loaded.
	 */
	List<Health_FunData.TrackInfoDiz> AE_Info_Diz=null;
	/** The tracks shown, in the order of the list rows. */
	List<Health_FunData.TrackInfoDiz> Listed_Diz=new java.util.ArrayList<Health_FunData.TrackInfoDiz>();
	/**
	 * Records of the last track looped over in update_View, whatever that track's date.
	 */
	List<Health_FunData.TrackInfoHisDiz> AE_His_Diz=null;
	@SuppressWarnings("unused")
	private Health_FunData.TrackInfoDiz mTrackInfo_Diz=null;
	@SuppressWarnings("unused")
	private Health_FunData.TrackInfoHisDiz mUsrTrackHis_Diz=null;
	private ImageButton iBtn_left, btn_right_share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_history);
		Log.e(TAG, "onCreate()---------->");
		
		init_View();
		initReceiver();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 卸载监听
		unReceiver();
		Log.e(TAG, "onDestroy()---------->");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop()---------->");
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG, "onStart()---------->");
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again after a calendar result, so the first load and every
		// return to the screen rebuild the list for the shown date.
		update_View(tv_date.getText().toString(),true);
		Log.e(TAG, "onResume()---------->");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is used only for the calendar started from the date label.
		if (requestCode==0){
			doResult(requestCode, resultCode, data);
		}
	}
	
	public void init_data(){
		
	}
	// 初始化UI
	public void init_View(){
		
		
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);
		
		listView_sport_history = (ListView) findViewById(R.id.tv_sport_history);
		
        mdata = new LinkedList<Vw_HistoryAdapter.HistoryData>();
        madapter = new Vw_HistoryAdapter( (LinkedList<Vw_HistoryAdapter.HistoryData>) mdata, this);
        listView_sport_history.setAdapter(madapter);
        
        // listView的点击监听
        listView_sport_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				// 直接使用被点击的条目视图，滚动后 position 不等于可见子视图下标
				TextView tt_date = (TextView) v.findViewById(R.id.tt_hour_time);
				TextView tt_distance_st = (TextView) v.findViewById(R.id.tt_distance_st);
				TextView tt_num = (TextView) v.findViewById(R.id.tt_num);
				
				totalString = tt_date.getText().toString();
				mSumDist = tt_distance_st.getText().toString();
				mSumEnergy = tt_num.getText().toString();
				
				// position counts adapter rows, which are filtered by date, so it indexes the tracks
				// listed for that date.
				if (Listed_Diz.size()<=position) return;// a placeholder row has no track
				mTrackInfo_Diz=Listed_Diz.get(position);
				// The point extras are the tapped track's last record.
				List<Health_FunData.TrackInfoHisDiz> his = Health_FunData.inList(mTrackInfo_Diz.mTrackID);
				// If the tapped track has no records, the point fields keep the values left by the
				// last refresh or tap.
				if (his != null && his.size() > 0) {
					mUsrTrackHis_Diz = his.get(his.size() - 1);
					mRcdTime = mUsrTrackHis_Diz.mRcdTime;
					mLon = mUsrTrackHis_Diz.mLon;
					mLat = mUsrTrackHis_Diz.mLat;
					mSpeed = mUsrTrackHis_Diz.mSpeed;
					mHeight = mUsrTrackHis_Diz.mHeight;
					mAngle = mUsrTrackHis_Diz.mAngle;
					mStarNum = mUsrTrackHis_Diz.mStarNum;
				}
				
				// 转入界面
                Intent intent = new Intent();
                intent.setClass(PA_SportHistoryActivity.this, PA_HisGoogleMapActivity.class);
                // The average speed and the point fields are the tapped track's own; the totals
                // come from the tapped row.
                intent.putExtra("mSumEnergy", mSumEnergy);
                intent.putExtra("mAvrgSpeed", mTrackInfo_Diz.mAvrgSpeed);
                intent.putExtra("mSumDist", mSumDist);
                intent.putExtra("totalString", totalString);
                intent.putExtra("mRcdTime", mRcdTime);
                intent.putExtra("mLon", mLon);
                intent.putExtra("mLat", mLat);
                intent.putExtra("mSpeed", mSpeed);
                intent.putExtra("mHeight", mHeight);
                intent.putExtra("mAngle", mAngle);
                intent.putExtra("mStarNum", mStarNum);
                intent.putExtra("inTrackID", mTrackInfo_Diz.mTrackID);
                intent.putExtra("inHis", "S");
                // A track name containing "@NULL" marks a track without synced points, so tapping
                // it asks for a sync instead of opening the map.
                if(mTrackInfo_Diz.mTrackName.contains("@NULL")){
                	Sport_Track.SynchGpsHisData(mTrackInfo_Diz.mTrackID);
                }else {
                	startActivity(intent);
				}
			}
        });
		
        iBtn_left.setOnClickListener(this);
		
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_sport_tip = (TextView) findViewById(R.id.tv_sport_tip);
		btn_right_share = (ImageButton) findViewById(R.id.btn_right);

		// The screen opens on today's date, which is also the upper limit for the next button.
		tv_date.setText(L4DateUtils.getDate());
		tv_date.setOnClickListener(this);
		btn_right_share.setOnClickListener(this);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);

	}
	public void doResult(int requestCode, int resultCode, Intent data) {
		// A cancelled calendar leaves the date unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// The calendar returns the picked day in the "Date" extra, which replaces the label
			// and drives the refresh.
			String Date = data.getStringExtra("Date");
			tv_date.setText(Date);
			update_View(tv_date.getText().toString(),true);
		}
	}
	public void configure_data(){

	}
	public void configure_view(){

	}
	// 更新数据
	@SuppressWarnings("deprecation")
	public void update_View(String date,boolean isRefresh){
		Log.i(TAG, "date=====>:"+L4DateUtils.getDate_1to01(date));
		if (isRefresh) {
			// With no connected address, AE_Info_Diz keeps its earlier list, or stays null and the
			// adapter is left as it was.
			String tempAddr=L4M.GetConnectedMAC();
			Log.i(TAG, "tempAddr:"+tempAddr);
			if (tempAddr!=null) AE_Info_Diz=Health_FunData.userInList(tempAddr);
		}
		if (AE_Info_Diz!=null) {
			
			    // Both lists are cleared together, so Listed_Diz stays aligned one to one with the
			    // adapter rows.
			    madapter.clear();
			    Listed_Diz.clear();
				for (int i = 0; i < AE_Info_Diz.size(); i++) {
					mTrackInfo_Diz=AE_Info_Diz.get(i);
					inTrackID=mTrackInfo_Diz.mTrackID;
					mAvrgSpeed=mTrackInfo_Diz.mAvrgSpeed;
					
					 // The duration is in seconds, split into hours, minutes and seconds. For
					 // example, 3725 s gives hours 1, minutes (3725-3600)/60 = 2 and seconds
					 // 3725%60 = 5, so the result is "01:02:05".
					 long  durTime = L4DateUtils.getLongTime(mTrackInfo_Diz.mTrStartTim,
							 mTrackInfo_Diz.mTrEndTim)/1000;
					 int hours = (int) (durTime/3600);
			         int minutes =  (int) ((durTime-hours*3600)/60);
			         int seconds = (int) (durTime % 60);
			         totalString = String.format("%02d", hours)+":"+String.format("%02d", minutes)+":"+
							String.format("%02d", seconds);
			         
			         
			         // The first 10 characters of the start time are its date part. It is compared
			         // with the shown date after getDate_1to01 normalizes that date, and tracks
			         // from other days are skipped.
			         String strTmp = mTrackInfo_Diz.mTrStartTim.substring(0, 10);
					if (strTmp.equals(L4DateUtils.getDate_1to01(tv_date.getText().toString()))) {
						// Every matching track gets a row; those named with "@NULL" get a fixed
						// title in place of the strId_run string, so rows and Listed_Diz entries
						// still match.
						Listed_Diz.add(mTrackInfo_Diz);
						if (!mTrackInfo_Diz.mTrackName.contains("@NULL")) {
							Vw_HistoryAdapter.HistoryData mHistoryData = new Vw_HistoryAdapter.HistoryData(mTrackInfo_Diz.mTrStartTim, getResources().getString(R.string.strId_run), 
						        	getResources().getString(R.string.strId_long), getResources().getString(R.string.strId_distance),
						        	getResources().getString(R.string.strId_on_consume), totalString,
						        	mTrackInfo_Diz.mSumDist, mTrackInfo_Diz.mSumEnergy);
							madapter.add(mHistoryData);
						}else {
							Vw_HistoryAdapter.HistoryData mHistoryData = new Vw_HistoryAdapter.HistoryData(mTrackInfo_Diz.mTrStartTim, "未同步", 
						        	getResources().getString(R.string.strId_long), getResources().getString(R.string.strId_distance),
						        	getResources().getString(R.string.strId_on_consume), totalString,
						        	mTrackInfo_Diz.mSumDist, mTrackInfo_Diz.mSumEnergy);
							madapter.add(mHistoryData);
						}
					}
					
					// Runs for every track, so after the loop AE_His_Diz holds the records of the
					// last track in AE_Info_Diz.
					AE_His_Diz=Health_FunData.inList(inTrackID);
				}
		}
		
		// After this loop the point fields hold the last record of that track.
		if (AE_His_Diz!=null&&AE_His_Diz.size()>0) {
			for (int i = 0; i < AE_His_Diz.size(); i++) {
				mUsrTrackHis_Diz=AE_His_Diz.get(i);
				mRcdTime=mUsrTrackHis_Diz.mRcdTime;
				mLon=mUsrTrackHis_Diz.mLon;
				mLat=mUsrTrackHis_Diz.mLat;
				mSpeed=mUsrTrackHis_Diz.mSpeed;
				mHeight=mUsrTrackHis_Diz.mHeight;
				mAngle=mUsrTrackHis_Diz.mAngle;
				mStarNum=mUsrTrackHis_Diz.mStarNum;
			}
		}
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_last:
			// Steps back one day and resets the adapter to a single null placeholder row.
			// update_View replaces that row when a track list is available.
			tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
			if (madapter!=null) {
				madapter.clear();
				madapter.add(null);
			}
			update_View(tv_date.getText().toString(),true);
		break;
		case R.id.btn_next:
			String currDate = L4DateUtils.getDate();
			// The normalized date strings are compared lexicographically, and the forward step is
			// taken only while the shown date is before today.
			if (L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(currDate))<0) {
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
				if (madapter!=null) {
					madapter.clear();
					madapter.add(null);
				}
				update_View(tv_date.getText().toString(),true);
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			MobShare.showShare(this);
			break;
		case R.id.tv_date:
			Intent mIntent = new Intent(PA_SportHistoryActivity.this, CalendarView.class);
			// Passes the shown date so the calendar can open on it. The pick comes back through
			// onActivityResult with request code 0.
			mIntent.putExtra("date", tv_date.getText().toString());
			startActivityForResult(mIntent, 0);
			break;
		default:
			break;
		}
		
	}
	
	private void initReceiver(){
		// The receiver is registered in onCreate and removed in onDestroy, so broadcasts refresh
		// the list for the whole life of the activity, including while it is stopped.
		L4M.registerBTStReceiver(this, DataReceiver);
	}
	private void unReceiver(){
		L4M.unregisterBTStReceiver(this, DataReceiver);
	}
	
	private L4M.BTStReceiver DataReceiver=new L4M.BTStReceiver(){

		@Override
		public void OnRec(String opr, String value) {
			if(value==null) return;
			 try {
				// Any value containing "Update_GPS_His_View" reloads the tracks. Exceptions from
				// the refresh are printed and dropped, so the receiver stays in place.
				if (value != null && value.contains("Update_GPS_His_View")) {
					update_View(tv_date.getText().toString(),true);
				}

			} catch (ArrayIndexOutOfBoundsException a) {
				a.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
