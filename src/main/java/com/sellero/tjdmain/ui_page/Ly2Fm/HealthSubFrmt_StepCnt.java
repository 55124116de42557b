/*
 * Shows one day of pedometer data for the connected device as three text totals, three progress
 * rings measured against a step target, a curved line chart of steps and a list of per-period
 * rows. onCreateView inflates the layout and calls init_View, which looks up the views, styles the
 * rings and registers a live-update listener through configure_view. update_View is the one
 * refresh path. It runs on resume, when the date arrows are tapped, when the calendar returns a
 * date and when the device listener fires; the device listener posts it to the UI thread. The
 * shown date lives only in tv_date's text, and each refresh reads it back from there. onDestroy
 * switches the device listener off again.
 */
package com.sellero.tjdmain.ui_page.Ly2Fm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Step_listView;
import com.sellero.comm.views.Vw_StepAdapter;
import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.tjdmain.ui_page.Ly1Fragment.HealthMainFragment;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.lh.maschart.ChartType;
import com.lh.maschart.draw.Vw_BKLineChar;
import com.lh.maschart.draw.Vw_CircleProgressDR;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.DisEnergy;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HealthSubFrmt_StepCnt extends Fragment {
	private static final String TAG = "HealthSubFrmt_StepCnt";
	public MainActivity mMainActivity;
	private HealthMainFragment HlMainFM;
	/**
	 * Static, so other classes can reach the chart without an instance; each init_View call
	 * overwrites it with the newest inflated view.
	 */
	public static Vw_BKLineChar BKLineChar_step;
	TextView tv_circle_stepcnt;
	TextView tv_circle_energy;
	TextView tv_circle_distance;
	TextView tv_circle_distance_uint;
	TextView tv_date;
	/**
	 * Backing list handed to the adapter; it must stay a LinkedList because the adapter
	 * constructor is given it through a LinkedList cast.
	 */
	private List<Vw_StepAdapter.ContentData> mdata = null;
	private Vw_StepAdapter madapter = null;
	public static Step_listView step_listView;
	private ImageButton btn_step_tableR;
	private RelativeLayout rl_step_table;
	public static LinearLayout ll_a;
	public static RelativeLayout rl_stepCnt;

	private ImageView iv_circle_a,iv_circle_b,iv_circle_c;
	private Animation animation_a;
	private Animation animation_b;
	private Animation animation_c;
	private Vw_CircleProgressDR vw_circle_a,vw_circle_b,vw_circle_c;
	private SharedPreferenceUtil sp;

	/**
	 * Set only during a reload with a connected device, then read inside the per-entry loop to
	 * pick out PHY-type devices.
	 */
	private String mDevType;
	/**
	 * These four strings are scratch values, overwritten for each entry of the loop in
	 * update_View.
	 */
	private String mTime=null;
	private String mStep=null;
	private String mDistance =null;
	private String mCalorie=null;
	/**
	 * Handed to MainActivity when the date text is tapped; request code 0 matches the code passed
	 * to startActivityForResult there, and the picked date arrives in the "Date" extra.
	 */
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener()
	{
		@Override
		public  void OnFragmentResult(int requestCode, int resultCode,
				Intent data)
		{
			// Any other request code or a cancelled result leaves the date and view untouched.
			if (requestCode==0)
			{
				if ( resultCode == mMainActivity.RESULT_OK)
				{
					// date picked in the calendar screen
					String rsltDate = data.getStringExtra("Date");
					tv_date.setText(rsltDate);
					update_View(tv_date.getText().toString(),true);
				}
			}
		}
	};

	/**
	 * The callback ignores type and msg; every notification just reloads the currently shown date
	 * on the UI thread.
	 */
	Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl()
	{
		@Override
		public void UpdateUi(int type, String msg) 
		{
			getActivity().runOnUiThread(new Runnable()
			{	
				@Override
				public void run()
				{
					update_View(tv_date.getText().toString(),true);
				}
			});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState)
	{
		super.onCreateView(inflater,container,savedInstanceState);
		// Inflated without a parent and returned for the framework to attach.
		View layout = inflater.inflate(R.layout.health_sub_stepcnt, null);
		init_View(layout);
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Turns the device callback off so it no longer triggers refreshes for this fragment.
		unconfigure_View();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on init_View having set tv_date, so onCreateView must have run before the first
		// resume.
		update_View(tv_date.getText().toString(),true);
	}

	public void init_View(View contentView) {
		mMainActivity = (MainActivity) getActivity();
		// Source of the user's step target used for the rings.
		sp = new SharedPreferenceUtil(getActivity());
		// The cast requires this fragment to be hosted as a child of HealthMainFragment.
		HlMainFM = ((HealthMainFragment)getParentFragment());
		MyclickOnCl onCl = new MyclickOnCl();
		tv_circle_stepcnt = (TextView)contentView.findViewById(R.id.tv_circle_stepcnt);
		tv_circle_distance = (TextView)contentView.findViewById(R.id.tv_circle_distance);
		tv_circle_energy = (TextView)contentView.findViewById(R.id.tv_circle_energy);
		tv_circle_distance_uint = (TextView)contentView.findViewById(R.id.tv_circle_distance_uint);
		// start on today's date
		tv_date=(TextView)contentView.findViewById(R.id.tv_dates);
		tv_date.setText(L4DateUtils.getDate());
		tv_date.setOnClickListener(onCl);

		contentView.findViewById(R.id.btn_last).setOnClickListener(onCl);
		contentView.findViewById(R.id.btn_next).setOnClickListener(onCl);
		// The listener is registered here, before the chart, list and ring views below are looked
		// up.
		configure_view();

		BKLineChar_step = (Vw_BKLineChar)contentView.findViewById(R.id.BKLineChar_step);
		btn_step_tableR = (ImageButton) contentView.findViewById(R.id.btn_step_tableR);
		btn_step_tableR.setOnClickListener(onCl);
		ll_a = (LinearLayout)contentView.findViewById(R.id.ll_a);
		rl_step_table = (RelativeLayout)contentView.findViewById(R.id.rl_step_table);
		rl_step_table.setOnClickListener(onCl);
		rl_stepCnt = (RelativeLayout)contentView.findViewById(R.id.rl_stepCnt);

		iv_circle_a = (ImageView)contentView.findViewById(R.id.iv_circle_a);
		iv_circle_b = (ImageView)contentView.findViewById(R.id.iv_circle_b);
		iv_circle_c = (ImageView)contentView.findViewById(R.id.iv_circle_c);
		vw_circle_a = (Vw_CircleProgressDR)contentView.findViewById(R.id.vw_circle_a);
		vw_circle_b = (Vw_CircleProgressDR)contentView.findViewById(R.id.vw_circle_b);
		vw_circle_c = (Vw_CircleProgressDR)contentView.findViewById(R.id.vw_circle_c);

		// Each ring gets its own Animation instance so the three play independently; the cast
		// requires the resource's root to be an animation set.
		animation_a = (AnimationSet)AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
		animation_b = (AnimationSet)AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
		animation_c= (AnimationSet)AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
		vw_circle_a.startAnimation(animation_a);
		vw_circle_b.startAnimation(animation_b);
		vw_circle_c.startAnimation(animation_c);

		// three progress rings: blue, yellow/red, purple
		vw_circle_a.SetColorSweepGradient(new int[]{
				Color.parseColor("#01A9F5"),
				Color.parseColor("#0187F7"),
				Color.parseColor("#0274F8"),
				Color.parseColor("#0268F9"),
				Color.parseColor("#0261F9"),
				Color.parseColor("#0264F9"),
		});
		vw_circle_a.SetMainCircleborder(2.5f);
		vw_circle_a.SetInnerCircleborder(1.2f);
		vw_circle_a.SetSpaceWidth(8.0f);
		vw_circle_a.SetIndicatorRadius(4f);
		vw_circle_a.SetMainCircleBGColor("#BBBBBB");
		vw_circle_a.SetInnerCircleColor(false,"#6f6f6f");

		vw_circle_b.SetColorSweepGradient(new int[]{
				Color.parseColor("#FED200"),
				Color.parseColor("#FFA700"),
				Color.parseColor("#FE5C4B"),
				Color.parseColor("#FF4945"),
				Color.parseColor("#FD413C"),
				Color.parseColor("#F90054")
		});
		vw_circle_b.SetMainCircleborder(2f);
		vw_circle_b.SetInnerCircleborder(1f);
		vw_circle_b.SetSpaceWidth(5f);
		vw_circle_b.SetMainCircleBGColor("#BBBBBB");
		vw_circle_b.SetInnerCircleColor(false,"#6f6f6f");

		vw_circle_c.SetColorSweepGradient(new int[]{
				Color.parseColor("#C582F2"),
				Color.parseColor("#C481F3"),
				Color.parseColor("#B565F4"),
				Color.parseColor("#AB54F5"),
				Color.parseColor("#9936F7"),
				Color.parseColor("#8A1AF8")
		});
		vw_circle_c.SetMainCircleborder(2f);
		vw_circle_c.SetInnerCircleborder(1f);
		vw_circle_c.SetSpaceWidth(5f);
		vw_circle_c.SetMainCircleBGColor("#BBBBBB");
		vw_circle_c.SetInnerCircleColor(false,"#6f6f6f");


		// The list view carries the id tv_health_step even though it is a Step_listView.
		step_listView = (Step_listView) contentView.findViewById(R.id.tv_health_step);
		mdata = new LinkedList<Vw_StepAdapter.ContentData>();
		madapter = new Vw_StepAdapter((LinkedList<Vw_StepAdapter.ContentData>) mdata, getActivity());
		step_listView.setAdapter(madapter);

	}

	public void configure_view() {

		// Registered under the key "Ui_PageData_Pedo", then enabled with 1; unconfigure_View
		// disables the same listener with 0.
		Dev.SetUpdateUiListener("Ui_PageData_Pedo", myUpDateUiCb);
		// enable live refresh of this page
		Dev.EnUpdateUiListener(myUpDateUiCb, 1);
	}

	public void unconfigure_View() {
		Dev.EnUpdateUiListener(myUpDateUiCb, 0);
	}

	@SuppressLint("ResourceAsColor")
	public void update_View(String sDate, boolean bWithReload) 
	{
		// Stays null when no reload is asked for or no device is connected, which sends the method
		// into the empty 24-point branch.
		Health_TodayPedo.StepDiz[] stepDiz =null;
		if ( bWithReload )
		{
			// A null MAC means no connected device; the three total fields then keep whatever text
			// they had before.
			String sDev = L4M.GetConnectedMAC();
			if (sDev != null)
			{
				mDevType = L4Command.DevName(sDev);
				Health_TodayPedo.TodayStepPageData td_data = Health_TodayPedo.GetHealth_Data(sDev,sDate);
				tv_circle_stepcnt.setText(td_data.step);

				tv_circle_distance.setText(td_data.distance);
				tv_circle_energy.setText(td_data.energy);

				// Unit code mapping: "0" gives strid_mi, "1" strid_km, "2" strId_FT, "3"
				// strId_Mile; any other code leaves the previous unit label in place.
				if (td_data.distanceUnit.equals("0")){
					tv_circle_distance_uint.setText(getResources().getString(R.string.strid_mi));
				}else if(td_data.distanceUnit.equals("1")){
					tv_circle_distance_uint.setText(getResources().getString(R.string.strid_km));
				}else if(td_data.distanceUnit.equals("2")){
					tv_circle_distance_uint.setText(getResources().getString(R.string.strId_FT));
				}else if(td_data.distanceUnit.equals("3")){
					tv_circle_distance_uint.setText(getResources().getString(R.string.strId_Mile));
				}
				stepDiz = td_data.stepDIZ;
			}
		}
		List<String> lChartLX = new ArrayList<String>();
		List<Integer> lChartLY1 = new ArrayList<Integer>();

		List<Integer> lChartLY2 = new ArrayList<Integer>();

		List<Integer> lChartLY3 = new ArrayList<Integer>();
		int step_Max = 0;
		int dis_Max = 0;
		int cal_Max = 0;
		int yMax=10;
		if ( stepDiz != null && stepDiz.length > 0 )
		{
			// Clearing first also removes the null placeholder that the date buttons add before a
			// reload.
			madapter.clear();
			for (int i = 0; i < stepDiz.length; i++)
			{
				// Each field falls back to the "0" passed as the default, so the string checks
				// below compare normalized values.
				mTime = L4DateUtils.getCrtValStr(stepDiz[i].mTime, "0");
				mStep = L4DateUtils.getCrtValStr(stepDiz[i].mStep, "0");
				mDistance = L4DateUtils.getCrtValStr(stepDiz[i].mDistance, "0");
				mCalorie = L4DateUtils.getCrtValStr(stepDiz[i].mCalorie, "0");

				// Catches entries whose time is "00" or "0" or whose step count is "0". Inside,
				// only non-zero steps on a PHY device make a row. Example: time "00", steps "120"
				// on a PHY device gives a row; the same on another device, or time "08" with steps
				// "0", gives no row. Both are still charted. Integer.parseInt throws if the step
				// string is not numeric.
				if (mTime.equals("00") || mTime.equals("0") || mStep.equals("0")) {
					if (Integer.parseInt(mStep) != 0) {

						// devices whose distance and energy are calculated here
						if (mDevType.contains(BaseContents.DEV_Type_PHY))
						{
							// A return of 1 labels the distance with strid_mi and 0 with strId_FT;
							// any other return adds no row. The calculation runs again in each
							// else-if test.
							if (DisEnergy.Calculate_Distance_energy(mStep) == 1) {
								String strCal_Dis = DisEnergy.get_Calc_Distance();
								String strCal_Eng = DisEnergy.get_Calc_energy_kcal();
								Vw_StepAdapter.ContentData item = new Vw_StepAdapter.ContentData(
										mTime,
										getResources().getString(R.string.strId_steps),
										getResources().getString(R.string.strId_energy),
										getResources().getString(R.string.strId_distance),
										mStep,
										strCal_Eng,
										strCal_Dis);
								item.Set_Uint(getResources().getString(R.string.strId_step), getResources().getString(R.string.strid_kcal), getResources().getString(R.string.strid_mi));
								madapter.add(item);
							}else if (DisEnergy.Calculate_Distance_energy(mStep) == 0) {
								String strCal_Dis = DisEnergy.get_Calc_Distance();
								String strCal_Eng = DisEnergy.get_Calc_energy_kcal();
								Vw_StepAdapter.ContentData item = new Vw_StepAdapter.ContentData(
										mTime,
										getResources().getString(R.string.strId_steps),
										getResources().getString(R.string.strId_energy),
										getResources().getString(R.string.strId_distance),
										mStep,
										strCal_Eng,
										strCal_Dis);
								item.Set_Uint(getResources().getString(R.string.strId_step), getResources().getString(R.string.strid_kcal), getResources().getString(R.string.strId_FT));
								madapter.add(item);
							}
						}
					}
				} else if (DisEnergy.Calculate_Distance_energy(mStep) == 1) {
					String strCal_Dis = DisEnergy.get_Calc_Distance();
					String strCal_Eng = DisEnergy.get_Calc_energy_kcal();
					Vw_StepAdapter.ContentData item = new Vw_StepAdapter.ContentData(
							mTime,
							getResources().getString(R.string.strId_steps),
							getResources().getString(R.string.strId_energy),
							getResources().getString(R.string.strId_distance),
							mStep,
							strCal_Eng,
							strCal_Dis);
					item.Set_Uint(getResources().getString(R.string.strId_step), getResources().getString(R.string.strid_kcal), getResources().getString(R.string.strid_mi));
					madapter.add(item);
				}else if (DisEnergy.Calculate_Distance_energy(mStep) == 0) {
					String strCal_Dis = DisEnergy.get_Calc_Distance();
					String strCal_Eng = DisEnergy.get_Calc_energy_kcal();
					Vw_StepAdapter.ContentData item = new Vw_StepAdapter.ContentData(
							mTime,
							getResources().getString(R.string.strId_steps),
							getResources().getString(R.string.strId_energy),
							getResources().getString(R.string.strId_distance),
							mStep,
							strCal_Eng,
							strCal_Dis);
					item.Set_Uint(getResources().getString(R.string.strId_step), getResources().getString(R.string.strid_kcal), getResources().getString(R.string.strId_FT));
					madapter.add(item);
				}

				// Chart points are added for every entry, including entries that produced no list
				// row, so the chart and the list can differ in length.
				lChartLX.add(L4DateUtils.getCrtValStr(stepDiz[i].mTime, ""));
				lChartLY1.add(L4DateUtils.getCrtValInt(stepDiz[i].mStep));
				if (L4DateUtils.getCrtValInt(stepDiz[i].mStep) > step_Max)
					step_Max = L4DateUtils.getCrtValInt(stepDiz[i].mStep);

				lChartLY2.add(L4DateUtils.getCrtValInt(stepDiz[i].mDistance) / 10);
				if (L4DateUtils.getCrtValInt(stepDiz[i].mDistance) / 10 > dis_Max)
					dis_Max = L4DateUtils.getCrtValInt(stepDiz[i].mDistance) / 10;

				lChartLY3.add(L4DateUtils.getCrtValInt(stepDiz[i].mCalorie));
				if (L4DateUtils.getCrtValInt(stepDiz[i].mCalorie) > cal_Max)
					cal_Max = L4DateUtils.getCrtValInt(stepDiz[i].mCalorie);
			}

		}
		else
		{
			// no data: fill 24 empty hourly points
			int countNum = 24;
			for (int i = 0; i < countNum; i++)
			{
				lChartLX.add("");
				lChartLY1.add(0);
				lChartLY2.add(0);
				lChartLY3.add(0);

			    madapter.clear();
				madapter.notifyDataSetChanged();
				
			}
		}
		// yMax defaults to 10 so an all-zero day still gives the chart a non-empty range; a peak
		// of 3400 steps in one period makes the axis run 0 to 3400.
		if(step_Max != 0){
			yMax = step_Max;
		}
		
		// All chart settings are reapplied on every refresh before invalidate triggers a redraw.
		BKLineChar_step.mConstant.margin_bottom = 50f;
		BKLineChar_step.mConstant.margin_top = 50f;
		BKLineChar_step.setChartBgColor(R.color.cl_grey_hei);
		BKLineChar_step.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_step.setXAxis(  2  ,  50, 0, 1);
		BKLineChar_step.setYAxis( 0  , yMax   , 0, 4 );
		// Only the step series is plotted; the distance and calorie lists are not passed to the
		// chart.
		BKLineChar_step.setReports(lChartLX,lChartLY1 );
		BKLineChar_step.setChartStyle(ChartType.AxisType.VALUE);
		BKLineChar_step.setLineType(ChartType.BKLineType.Curvedline);
		BKLineChar_step.invalidate();

		// The rings measure the total in tv_circle_stepcnt, not the chart peak, so that text must
		// parse as an integer or parseInt throws.
		if (!TextUtils.isEmpty(sp.getTargetStep())){
			int sp_step = Integer.parseInt(sp.getTargetStep());
			int step = Integer.parseInt(tv_circle_stepcnt.getText().toString());
			// progress is capped at the target
			if (step > sp_step){
				step = sp_step;
			}
			vw_circle_a.SetTarget(sp_step);
			vw_circle_b.SetTarget(sp_step);
			vw_circle_c.SetTarget(sp_step);
			vw_circle_a.SetPro(step);
			vw_circle_b.SetPro(step);
			vw_circle_c.SetPro(step);
		}else {
			vw_circle_a.SetTarget(20000);
			vw_circle_b.SetTarget(20000);
			vw_circle_c.SetTarget(20000);
			vw_circle_a.SetPro(0);
			vw_circle_b.SetPro(0);
			vw_circle_c.SetPro(0);
		}
	}
	
	/**
	 * A single listener serves the arrows, the table toggle and the date text, and dispatches on
	 * the view id.
	 */
	private class MyclickOnCl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_last:

				// Moves the shown date one day back; update_View then reads the new date from this
				// text.
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
				
				if(madapter!=null){
					madapter.clear();
				    // The null entry is a placeholder; both branches of update_View clear the
				    // adapter, so it does not outlive the reload.
				    madapter.add(null);
				}
				update_View(tv_date.getText().toString(),true);
				break;
				case R.id.btn_next:
					// future dates cannot be selected
					if (L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) < 0) {
						tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));

						if (madapter != null) {
							madapter.clear();
							madapter.add(null);
						}
						update_View(tv_date.getText().toString(), true);
					}
					break;
				case R.id.btn_step_tableR:
				case R.id.rl_step_table:
					// The button's rotation doubles as the toggle state: 90 means the chart and
					// list are hidden, and 0 means they are shown.
					if (btn_step_tableR.getRotation() == 90f){
						btn_step_tableR .setRotation(0);
						BKLineChar_step.setVisibility(View.VISIBLE);
						step_listView.setVisibility(View.VISIBLE);
					}else{
						btn_step_tableR .setRotation(90f);
						BKLineChar_step.setVisibility(View.GONE);
						step_listView.setVisibility(View.GONE);
					}
					break;
                case  R.id.tv_dates:
					// Stores the name and result listener on the activity before launching the
					// calendar with the current date; request code 0 is the one onFmtRslt checks
					// for.
					mMainActivity.SubfragmentName = "HealthSubFrmt_StepCnt";
					mMainActivity.subfragmentResult = onFmtRslt;
					Intent intent1 = new Intent(mMainActivity, CalendarView.class);
					intent1.putExtra("date",tv_date.getText().toString());
					mMainActivity.startActivityForResult(intent1, 0);
					break;

			}
		}
	}
}
