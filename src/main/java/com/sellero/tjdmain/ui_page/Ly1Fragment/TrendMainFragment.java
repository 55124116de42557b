/*
 * Shows a trend page of step, distance, energy, sleep, heart-rate and blood-pressure charts for
 * one date and one period: day, week, month or year. The text in tv_date is the only place the
 * current date is kept. onResume, the period radio group, the date arrows, the calendar result and
 * the device update callback all read it and pass it to update_View. update_View fetches trend
 * data for the connected device's MAC and reconfigures every chart. Whether a section is expanded
 * is stored in the rotation of its arrow button, 0 for shown and 90 for collapsed, which
 * update_View and isDevBldPrs_Hrt read back. init_View must run before anything else, because it
 * finds every view and enables the device listener that onDestroy disables.
 */
package com.sellero.tjdmain.ui_page.Ly1Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.tjdmain.utils.MobShare;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.lh.maschart.ChartType;
import com.lh.maschart.Charts;
import com.lh.maschart.CircleSector;
import com.lh.maschart.draw.Vw_BKLineChar;
import com.lh.maschart.draw.Vw_FlagChar;
import com.lh.maschart.draw.Vw_PieChart;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_Trend;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;

/**
 * Expects to sit inside a HealthMainFragment parent and a MainActivity host; init_View casts to
 * both and throws ClassCastException otherwise.
 */
public class TrendMainFragment extends BaseFragment {

    /**
     * Set in init_View from getActivity(); click handling uses it to open the calendar and switch
     * tabs, so clicks assume the fragment is still attached.
     */
    public MainActivity mMainActivity;

    /**
     * Cast from getParentFragment() in init_View.
     */
    private HealthMainFragment HlMainFM;

	private static final String TAG = "TrendMainFragment";
	
	/**
	 * Holds the date string every refresh reads; it starts as L4DateUtils.getDate() and is fed
	 * back into L4DateUtils, so any text written here must stay in the format those helpers parse.
	 */
	TextView tv_date;
	/**
	 * Section arrow buttons; besides their look, each button's rotation (0 or 90) is the stored
	 * expand/collapse state of its chart.
	 */
	ImageButton btn_right, btn_step_tableR,btn_distance_tableR,btn_energy_tableR,
			btn_sleep_tableR,btn_heart_tableR,btn_booldpress_tableR;
	/**
	 * Section header rows; clicking a header toggles its section exactly like its arrow, and
	 * rl_trend is handed to the share call as the page root.
	 */
	RelativeLayout rl_step_table,rl_distance_table,rl_energy_table,rl_sleep_table,
	rl_booldpress_table,rl_trend,rl_heart_table;
   
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.trend_main, container, false);
		init_View(view);
		return view;
	}
    /**
     * Unit labels refreshed from the trend data on each update_View that finds a connected device.
     */
    TextView step_tt_unit;
    TextView mileage_tt_unit;
    TextView calopie_tt_unit;
    TextView sleep_tt_unit;
	/**
	 * Disabling the device listener here keeps Dev from calling back into a destroyed fragment,
	 * where getActivity() in the callback could be null.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "ondestory");
		unconfigure_View();
	}
	
	public void init_data(){
		
	}
	/**
	 * Records this page as MainActivity's current fragment, then redraws for the shown date so
	 * data synced while paused appears.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Log.e(TAG, "onresume---->");
        MainActivity.curFragmentTag =getString(R.string.strid_trend_fg);
		update_View(tv_date.getText().toString(),true);
	}

	public void configure_data(){
		
	}
	/**
	 * Order matters: every view must be found before configure_view enables the device callback,
	 * since that callback redraws using tv_date and all chart fields.
	 */
	public void init_View(View v) { 
        mMainActivity = (MainActivity)getActivity();
        HlMainFM = (HealthMainFragment)getParentFragment();

        MyclickOnCl clickListener = new MyclickOnCl();
        
		tv_date = (TextView)v.findViewById(R.id.tv_date);
		tv_date.setText(L4DateUtils.getDate());
		tv_date.setOnClickListener(clickListener);
		v.findViewById(R.id.btn_last).setOnClickListener(clickListener);
		v.findViewById(R.id.btn_next).setOnClickListener(clickListener);
		
		rg = (RadioGroup) v.findViewById(R.id.rg);
		// Maps the four period buttons to rg_chartType 0 to 3 and redraws for the same date; an
		// unknown id leaves the period unchanged.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_day:
					rg_chartType = 0;
					update_View(tv_date.getText().toString(),true);
					break;

				case R.id.rbtn_week:
					rg_chartType = 1;
					update_View(tv_date.getText().toString(),true);
					break;

				case R.id.rbtn_month:
					rg_chartType = 2;
					update_View(tv_date.getText().toString(),true);
					break;

				case R.id.rbtn_year:
					rg_chartType = 3;
					update_View(tv_date.getText().toString(),true);
					break;

				default:
					break;
				}
			}
		});
		
		BKLineChar_step = (Vw_BKLineChar)v.findViewById(R.id.BKLineChar_step);
		BKLineChar_distance = (Vw_BKLineChar)v.findViewById(R.id.BKLineChar_distance);
		BKLineChar_energy = (Vw_BKLineChar)v.findViewById(R.id.BKLineChar_energy);
		pieChar_sleep = (Vw_PieChart)v.findViewById(R.id.pieChar_sleep);
		BKLineChar_sleep = (Vw_BKLineChar)v.findViewById(R.id.BKLineChar_sleep);
		
		FlagChart_heart = (Vw_FlagChar)v.findViewById(R.id.FlagChart_heart);
		FlagChart_booldpress = (Vw_FlagChar)v.findViewById(R.id.FlagChart_booldpress);
		FlagChart_heart.setOnClickListener(clickListener);
		FlagChart_booldpress.setOnClickListener(clickListener);
		
		btn_right = (ImageButton)v.findViewById(R.id.btn_right);
		btn_step_tableR = (ImageButton)v.findViewById(R.id.btn_step_tableR);
		btn_distance_tableR = (ImageButton)v.findViewById(R.id.btn_distance_tableR);
		btn_energy_tableR = (ImageButton)v.findViewById(R.id.btn_energy_tableR);
		btn_sleep_tableR = (ImageButton)v.findViewById(R.id.btn_sleep_tableR);
		btn_heart_tableR = (ImageButton)v.findViewById(R.id.btn_heart_tableR);
		btn_booldpress_tableR = (ImageButton)v.findViewById(R.id.btn_booldpress_tableR);
		btn_step_tableR.setOnClickListener(clickListener);
		btn_distance_tableR.setOnClickListener(clickListener);
		btn_energy_tableR.setOnClickListener(clickListener);
		btn_sleep_tableR.setOnClickListener(clickListener);
		btn_heart_tableR.setOnClickListener(clickListener);
		btn_booldpress_tableR.setOnClickListener(clickListener);
		btn_right.setOnClickListener(clickListener);
		
		rl_step_table = (RelativeLayout)v.findViewById(R.id.rl_step_table);
		rl_distance_table = (RelativeLayout)v.findViewById(R.id.rl_distance_table);
		rl_energy_table = (RelativeLayout)v.findViewById(R.id.rl_energy_table);
		rl_sleep_table = (RelativeLayout)v.findViewById(R.id.rl_sleep_table);
		rl_heart_table = (RelativeLayout)v.findViewById(R.id.rl_heart_table);
		rl_booldpress_table = (RelativeLayout)v.findViewById(R.id.rl_booldpress_table);
		rl_step_table.setOnClickListener(clickListener);
		rl_distance_table.setOnClickListener(clickListener);
		rl_energy_table.setOnClickListener(clickListener);
		rl_sleep_table.setOnClickListener(clickListener);
		rl_heart_table.setOnClickListener(clickListener);
		rl_booldpress_table.setOnClickListener(clickListener);
		rl_trend = (RelativeLayout)v.findViewById(R.id.rl_trend);
		
		step_tt_unit = (TextView)v.findViewById(R.id.step_tt_unit);
		mileage_tt_unit = (TextView)v.findViewById(R.id.mileage_tt_unit);
		calopie_tt_unit = (TextView)v.findViewById(R.id.calopie_tt_unit);
		sleep_tt_unit = (TextView)v.findViewById(R.id.sleep_tt_unit);
		
		configure_view();
	}
	
	/**
	 * Receives the calendar result that MainActivity forwards after the tv_date click registers
	 * this listener. Request code 0 matches startActivityForResult(intent, 0). On RESULT_OK the
	 * returned "Date" extra becomes the new date and the charts are redrawn; other results are
	 * ignored, and data is assumed non-null when the result is OK.
	 */
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		
		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 0:
				if(resultCode==MainActivity.RESULT_OK)
				{
					String date = data.getStringExtra("Date");
					tv_date.setText(date);
					update_View(tv_date.getText().toString(),true);
				}
				break;
			}
		}
	};
	/**
	 * Registers the callback under the "Ui_PageData_Today" key and enables it with flag 1;
	 * unconfigure_View passes 0 to the same enable call.
	 */
	public void configure_view(){
		Dev.SetUpdateUiListener("Ui_PageData_Today", myUpDateUiCb);
		Dev.EnUpdateUiListener(myUpDateUiCb, 1);
	}
	public void unconfigure_View(){
		Dev.EnUpdateUiListener(myUpDateUiCb, 0);
	}
	/**
	 * The device layer may call this off the main thread, so the redraw is posted with
	 * runOnUiThread; uiId and params are not used, and every update redraws the whole page.
	 */
	Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
		@Override
		public void UpdateUi(int uiId, String params) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					update_View(tv_date.getText().toString(),true);
				}
			});
		}
	};
	private RadioGroup rg;
	/**
	 * 0 day, 1 week, 2 month, 3 year; besides the trend query and x-axis style, it also decides
	 * whether sleep is shown as a pie (0) or a line chart.
	 */
	private int rg_chartType = 0;
	private Vw_BKLineChar BKLineChar_step, BKLineChar_distance, BKLineChar_energy, BKLineChar_sleep;
	private Vw_PieChart pieChar_sleep;
	private Vw_FlagChar FlagChart_heart, FlagChart_booldpress;
	/**
	 * With isData false, or with no connected MAC, data stays null and the method returns before
	 * touching any chart, so the previous drawing stays on screen. When a MAC exists, the result
	 * of GetTrendData is used without a null check. Each chart object is reused, so every call
	 * sets margins, colours, axes and data again before invalidate().
	 */
	@SuppressLint("ResourceAsColor")
	public void update_View(String curr_day,boolean isData) {
		Health_Trend.Health_TrendPageData data = null;
		String MAC = null;
		if (isData) {
			// Runs before the MAC check, so heart and blood-pressure visibility is refreshed even
			// when nothing is drawn.
			isDevBldPrs_Hrt();
			
			MAC = L4M.GetConnectedMAC();
			if (MAC != null) {
				data = Health_Trend.GetTrendData(MAC,curr_day, rg_chartType );
				
				step_tt_unit.setText(data.stepUnit);
				calopie_tt_unit.setText(data.calopieUnit);
				mileage_tt_unit.setText(data.mileageUnit);
			}
		}
		// 无设备连接时没有数据可画
		if (data == null) {
			return;
		}
		
		// Stays 0 if rg_chartType is ever outside 0 to 3.
		int chartType = 0;
		if (rg_chartType == 0) {
			chartType = ChartType.AxisType.VALUE;
		} else if (rg_chartType == 1) {
			chartType = ChartType.AxisType.WEEK;
		} else if (rg_chartType == 2) {
			chartType = ChartType.AxisType.MONTH;
		}else if (rg_chartType == 3) {
			chartType = ChartType.AxisType.YEAR;
		}

		//步数
		BKLineChar_step.mConstant.margin_bottom = 50.0F;
		BKLineChar_step.mConstant.margin_top = 50.0F;
		BKLineChar_step.setChartBgColor(R.color.cl_grey_hei);
		BKLineChar_step.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_step.setXAxis(2, 50, 0, 1);
		BKLineChar_step.setYAxis(0, data.maxSetp, 0, 4);
		

		BKLineChar_step.setReports(data.xData_step, data.YValue_step);
		BKLineChar_step.setChartStyle(chartType);
		BKLineChar_step.setLineType(ChartType.BKLineType.Curvedline);

		// Only flag 1 applies SetYK(0.1f, "0.0") to steps; nothing here reverts it, so a value set
		// by an earlier call stays on the reused chart when the flag changes.
		if (data.YValue_step_unit_flg == 1) {
			BKLineChar_step.SetYK(0.1f, "0.0");
		}
		
		BKLineChar_step.invalidate();
		
		//里程
		BKLineChar_distance.mConstant.margin_bottom = 50.0F;
		BKLineChar_distance.mConstant.margin_top = 50.0F;
		BKLineChar_distance.setChartBgColor(R.color.cl_grey_hei);
		BKLineChar_distance.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_distance.setXAxis(2, 50, 0, 1);
		BKLineChar_distance.setYAxis(0, data.maxDistance, 0, 4);
		
		// Distance is plotted against xData_step, the same x values used by the step and energy
		// charts.
		BKLineChar_distance.setReports(data.xData_step, data.YValue_Distance);
		BKLineChar_distance.setChartStyle(chartType);
		BKLineChar_distance.setLineType(ChartType.BKLineType.Curvedline);
		// Distance takes this setting for flag 1 or 2, while energy and sleep below take it on
		// every call.
		if (data.YValue_Distance_unit_flg == 1 || data.YValue_Distance_unit_flg == 2) {
			BKLineChar_distance.SetYK(0.1f, "0.0");
		}
		BKLineChar_distance.invalidate();
		
		//卡路里
		BKLineChar_energy.mConstant.margin_bottom = 50.0F;
		BKLineChar_energy.mConstant.margin_top = 50.0F;
		BKLineChar_energy.setChartBgColor(R.color.cl_grey_hei);
		BKLineChar_energy.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_energy.setXAxis(2, 50, 0, 1);
		BKLineChar_energy.setYAxis(0, data.maxenergy, 0, 4);
		
		BKLineChar_energy.setReports(data.xData_step, data.YValue_energy);
		BKLineChar_energy.setChartStyle(chartType);
		BKLineChar_energy.setLineType(ChartType.BKLineType.Curvedline);
		BKLineChar_energy.SetYK(0.1f, "0.0");
		BKLineChar_energy.invalidate();
		
		//睡眠饼图
		ArrayList<CircleSector> dataList=new ArrayList<CircleSector>();
		ArrayList<String> dateList=new ArrayList<String>();
		dataList.add(new CircleSector((int)data.Sober,getResources().getString(R.string.strId_sober), Charts.Color(R.color.cl_theme_blue_a0)));
		dataList.add(new CircleSector((int)data.Light,getResources().getString(R.string.strId_light_sleep), 0xFFFC6303));
		dataList.add(new CircleSector((int)data.Deep,getResources().getString(R.string.strId_deep_sleep), 0xFF4B3D9F));
		pieChar_sleep.setReports(dataList, data.sum, 45);
		pieChar_sleep.setChartBgColor(R.color.cl_grey_hei);
		pieChar_sleep.invalidate();
		
		//睡眠折线
		BKLineChar_sleep.mConstant.margin_bottom = 50.0F;
		BKLineChar_sleep.mConstant.margin_top = 50.0F;
		BKLineChar_sleep.setChartBgColor(R.color.cl_grey_hei);
		BKLineChar_sleep.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_sleep.setXAxis(2, 50, 0, 1);
		BKLineChar_sleep.setYAxis(0, data.maxSleep, 0, 4);
		
		BKLineChar_sleep.setReports(data.xData_sleep, data.YValue_sleep);
		BKLineChar_sleep.setChartStyle(chartType);
		BKLineChar_sleep.setLineType(ChartType.BKLineType.Curvedline);
		BKLineChar_sleep.SetYK(0.1f, "0.0");
		BKLineChar_sleep.invalidate();
		
		// Day mode shows the pie and other periods show the line chart, unless the sleep arrow
		// sits at 90, which hides whichever one applies. For example, in week mode with the arrow
		// at 90, both sleep charts end up GONE.
		if (rg_chartType == 0) {
			BKLineChar_sleep.setVisibility(View.GONE);
			pieChar_sleep.setVisibility(View.VISIBLE);
			if (btn_sleep_tableR.getRotation()==90.0f) {
				pieChar_sleep.setVisibility(View.GONE);
			}else {
				pieChar_sleep.setVisibility(View.VISIBLE);
			}
		}else {
			pieChar_sleep.setVisibility(View.GONE);
			BKLineChar_sleep.setVisibility(View.VISIBLE);
			if (btn_sleep_tableR.getRotation()==90.0f) {
				BKLineChar_sleep.setVisibility(View.GONE);
			}else {
				BKLineChar_sleep.setVisibility(View.VISIBLE);
			}
		}
		
		//心率
		FlagChart_heart.mConstant.margin_bottom = 50.0F;
		FlagChart_heart.mConstant.margin_top = 50.0F;
		FlagChart_heart.setChartBgColor(R.color.cl_grey_hei);
		FlagChart_heart.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		FlagChart_heart.setXAxis(2, 50, 0, 1);
		FlagChart_heart.setYAxis(0, data.maxHeart, 0, 4);
		
		FlagChart_heart.setReports(data.xData_heart, data.YValue_heart);
		FlagChart_heart.setChartStyle(chartType);
		FlagChart_heart.setLineType(ChartType.BKLineType.Curvedline);
		FlagChart_heart.invalidate();
		
		//血压
		FlagChart_booldpress.mConstant.margin_bottom = 50.0F;
		FlagChart_booldpress.mConstant.margin_top = 50.0F;
		FlagChart_booldpress.setChartBgColor(R.color.cl_grey_hei);
		FlagChart_booldpress.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		FlagChart_booldpress.setXAxis(2, 50, 0, 1);
		FlagChart_booldpress.setYAxis(0, data.maxbloodpress, 0, 4);
		
		FlagChart_booldpress.setReports(data.xData_bloodpress, data.YValue_bloodpress);
		FlagChart_booldpress.setChartStyle(chartType);
		FlagChart_booldpress.setLineType(ChartType.BKLineType.Curvedline);
		FlagChart_booldpress.invalidate();
		
		
	}
	
	/**
	 * 根据设备是否支持心率、血压显示或隐藏对应图表
	 */
	private void isDevBldPrs_Hrt() {
		
		if( !Dev.IsSynInfo() ) return;
		
		if (Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_HeartRate)) {
			if (btn_heart_tableR.getRotation()==0.0f) {
				btn_heart_tableR.setRotation(0.0f);
				FlagChart_heart.setVisibility(View.VISIBLE);
				rl_heart_table.setVisibility(View.VISIBLE);
			}else {
				btn_heart_tableR.setRotation(90.0f);
				FlagChart_heart.setVisibility(View.GONE);
			}
		} else {
			rl_heart_table.setVisibility(View.GONE);
			FlagChart_heart.setVisibility(View.GONE);
		}
		if (Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_BP)) {
			if (btn_booldpress_tableR.getRotation()==0.0f) {
				btn_booldpress_tableR.setRotation(0.0f);
				rl_booldpress_table.setVisibility(View.VISIBLE);
				FlagChart_booldpress.setVisibility(View.VISIBLE);
			}else {
				btn_booldpress_tableR.setRotation(90.0f);
				FlagChart_booldpress.setVisibility(View.GONE);
			}
		} else {
			rl_booldpress_table.setVisibility(View.GONE);
			FlagChart_booldpress.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles every clickable view on the page by view id.
	 */
	private class MyclickOnCl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_date:
				// These two fields must be set before starting the calendar so that MainActivity
				// routes the returned date to onFmtRslt; the current date is passed as the "date"
				// extra.
				mMainActivity.SubfragmentName = "TrendMainFragment";
				mMainActivity.subfragmentResult = onFmtRslt;
	    		Intent intent = new Intent(mMainActivity,CalendarView.class);
	    		intent.putExtra("date", tv_date.getText().toString());
	    		mMainActivity.startActivityForResult(intent, 0);
				break;
				
			case R.id.btn_last:
				// Steps back one day through getDTStr_iToday with offset -1; there is no lower
				// bound.
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),-1));
				update_View(tv_date.getText().toString(),true);
				break;
			case R.id.btn_next:
				// Refuses to move past today: if the normalized shown date compares at or after
				// today's normalized date, the click changes nothing.
				if(L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate()))>=0)
				{
					break;
				}
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),1));
				update_View(tv_date.getText().toString(),true);
				break;
			case R.id.btn_right:
				//分享
				MobShare.showShare(getActivity(),rl_trend,rl_step_table,BKLineChar_step,rl_distance_table,BKLineChar_distance,rl_energy_table,BKLineChar_energy);
				break;
				
			case R.id.btn_sleep_tableR:
			case R.id.rl_sleep_table:
				// Forces the chart that does not match the current period to GONE, then flips the
				// arrow between 0 and 90 and shows or hides the matching chart.
				if (rg_chartType == 0) {
					BKLineChar_sleep.setVisibility(View.GONE);
					pieChar_sleep.setVisibility(View.VISIBLE);
					if (btn_sleep_tableR.getRotation()==90.0f) {
						btn_sleep_tableR.setRotation(0.0f);
						pieChar_sleep.setVisibility(View.VISIBLE);
					}else {
						btn_sleep_tableR.setRotation(90.0f);
						pieChar_sleep.setVisibility(View.GONE);
					}
				}else {
					pieChar_sleep.setVisibility(View.GONE);
					BKLineChar_sleep.setVisibility(View.VISIBLE);
					if (btn_sleep_tableR.getRotation()==90.0f) {
						btn_sleep_tableR.setRotation(0.0f);
						BKLineChar_sleep.setVisibility(View.VISIBLE);
					}else {
						btn_sleep_tableR.setRotation(90.0f);
						BKLineChar_sleep.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.btn_step_tableR:
			case R.id.rl_step_table:
				// Each remaining section flips the same way: an arrow at 90 goes to 0 and its
				// chart is shown; any other rotation goes to 90 and its chart is hidden.
				if (btn_step_tableR.getRotation()==90.0f) {
					btn_step_tableR.setRotation(0.0f);
					BKLineChar_step.setVisibility(View.VISIBLE);
				}else {
					btn_step_tableR.setRotation(90.0f);
					BKLineChar_step.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_distance_tableR:
			case R.id.rl_distance_table:
				if (btn_distance_tableR.getRotation()==90.0f) {
					btn_distance_tableR.setRotation(0.0f);
					BKLineChar_distance.setVisibility(View.VISIBLE);
				}else {
					btn_distance_tableR.setRotation(90.0f);
					BKLineChar_distance.setVisibility(View.GONE);
				}
				break;
				
			case R.id.btn_energy_tableR:
			case R.id.rl_energy_table:
				if (btn_energy_tableR.getRotation()==90.0f) {
					btn_energy_tableR.setRotation(0.0f);
					BKLineChar_energy.setVisibility(View.VISIBLE);
				}else {
					btn_energy_tableR.setRotation(90.0f);
					BKLineChar_energy.setVisibility(View.GONE);
				}
				break;
				
			case R.id.btn_heart_tableR:
			case R.id.rl_heart_table:
				if (btn_heart_tableR.getRotation()==90.0f) {
					btn_heart_tableR.setRotation(0.0f);
					FlagChart_heart.setVisibility(View.VISIBLE);
				}else {
					btn_heart_tableR.setRotation(90.0f);
					FlagChart_heart.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_booldpress_tableR:
			case R.id.rl_booldpress_table:
				if (btn_booldpress_tableR.getRotation()==90.0f) {
					btn_booldpress_tableR.setRotation(0.0f);
					FlagChart_booldpress.setVisibility(View.VISIBLE);
				}else {
					btn_booldpress_tableR.setRotation(90.0f);
					FlagChart_booldpress.setVisibility(View.GONE);
				}
				break;
			case R.id.FlagChart_heart:
				
				// Switches to the health tab and stores "3" under "HlMainFM_sub"; the
				// blood-pressure chart below does the same with "4".
				mMainActivity.setTabSelection(getString(R.string.strid_health_fg));
				AppIC.SData().setStringData("HlMainFM_sub", "3");
				break;
			case R.id.FlagChart_booldpress:
				mMainActivity.setTabSelection(getString(R.string.strid_health_fg));
				AppIC.SData().setStringData("HlMainFM_sub", "4");
				break;
			default:
				break;
			}
		}
	}
}
