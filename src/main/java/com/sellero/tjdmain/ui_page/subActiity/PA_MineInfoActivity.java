/*
 * Shows and edits a user profile: name, gender, birthday, height, weight, unit system, time
 * format, skin and screen brightness. update_View reads stored values from L4M and saved profile
 * data, fills the labels and sets mUnit, mTime and mSkin, which then decide what each click dialog
 * offers and how labels are parsed. onClick opens a picker whose callback writes the label, saves
 * through L4M and, for gender, height, weight and birthday, calls UserParaSet to send metric
 * height, weight and age with L4Command. Unit, time and brightness changes are sent first, and
 * labels and storage change only on an "OK" reply.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_Input;
import com.sellero.comm.views.Vw_Dialog_Rg3_Select;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.comm.views.wheel.WVDialogThree;
import com.sellero.comm.views.wheel.WVDialogTwo;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.TimeUnitSet;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.Calendar;

/**
 * Serves as the click listener for the back button and every profile row, so onClick tells them
 * apart by view id.
 */
public class PA_MineInfoActivity extends Activity implements View.OnClickListener {

	public final static String TAG = "PA_MineInfoActivity";
	private Context mContext;
	private ImageButton iBtn_left;

	RelativeLayout rl_Name, rl_birthday, rl_gender, rl_height, rl_weight, rl_unit, rl_time, rl_screen, rl_skin;
	TextView tv_Name, tv_birthday, tv_gender, tv_height, tv_weight, tv_unit, tv_time, tv_screen, tv_skin;
	/**
	 * Used only to store the gender label text when leaving the screen, by the back key or the
	 * back button.
	 */
	private SharedPreferenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_myinfo_main);
		sp = new SharedPreferenceUtil(PA_MineInfoActivity.this);

		init_View();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L4M.SetResultListener(null);
	}


	@Override
	protected void onStop() { // 切换到其他app
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so labels are rebuilt from stored values each time;
		// on first launch it runs a second time after init_View.
		update_View(null, true);
	}

	/**
	 * Requests user parameters with Brlt_UserParaGet. A result of type "ERROR" with text "TIMEOUT"
	 * returns at once; any other result is posted to the UI thread, where a "GetUserPara" reply
	 * with "Data" is matched but changes nothing.
	 */
	private void unit_listener(){
		L4Command.Brlt_UserParaGet(new L4M.BTResultListenr() {
			@Override
			public void On_Result(String tTypeInfo, final String TempStr, Object data) {

				Log.e("PA_MineInfoActivity","inTempStr:"+TempStr);
				if( tTypeInfo.equals("ERROR") ){
					if( TempStr.equals("TIMEOUT") ){
						return;
					}
				}

				// Any view work from this callback has to happen on the UI thread, so the checks
				// are posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ( tTypeInfo.equals("GetUserPara") ) {
							if ( TempStr.equals("Data") ) {
							}
						}
					}
				});
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 返回键
		// The back key stores the gender label text before the default handling finishes the
		// activity, just as the back button does in onClick.
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
			sp.setFMSex(tv_gender.getText().toString());
		}
		return super.onKeyDown(keyCode, event);
	}


	public void init_data() {
	}

	/**
	 * The rows and labels must be bound before update_View runs at the end, since it writes into
	 * every label.
	 */
	public void init_View() {
		mContext = PA_MineInfoActivity.this;
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);
		
		rl_Name = (RelativeLayout) findViewById(R.id.rl_Name);
		rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
		rl_skin = (RelativeLayout) findViewById(R.id.rl_skin);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_height = (RelativeLayout) findViewById(R.id.rl_height);
		rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		rl_screen = (RelativeLayout) findViewById(R.id.rl_screen);
		rl_Name.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		rl_unit.setOnClickListener(this);
		rl_skin.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_height.setOnClickListener(this);
		rl_weight.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_screen.setOnClickListener(this);

		tv_Name = (TextView) findViewById(R.id.tv_Name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_skin = (TextView) findViewById(R.id.tv_skin);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_screen = (TextView) findViewById(R.id.tv_screen);
		
		StatusBarUtils.setWindowStatusBarColor(PA_MineInfoActivity.this, R.color.cl_grey);

		update_View(null, true);
	}

	/**
	 * CM_TO_FT and FT_TO_M work together for heights: the first gives whole feet, the second
	 * turns those feet back into centimetres.
	 */
	double KG_TO_LBS = 2.205;
	double LBS_TO_KG = 0.454;
	/**
	 * CM_TO_IN gives the leftover inches in UnitSet00; IN_TO_CM adds inches back in UnitSet01 and
	 * UserParaSet.
	 */
	double CM_TO_IN = 0.394;
	double IN_TO_CM = 2.54;
	double M_TO_FT = 3.2808399;
	double FT_TO_M = 0.3048;
	double CM_TO_FT = 0.0328084;
	
	/**
	 * Each mode is 0 or 1, matching the order of the two option texts that onClick passes to
	 * Vw_Dialog_Rg3_Select along with the mode plus one.
	 */
	int mUnit = 1, mTime = 1, mSkin = 1;//mUnit 0：美制 IN LB，1：公制 CM KG;
	/**
	 * Hold the values read by the latest update_View; the unit switches also refresh heightStr and
	 * weightStr.
	 */
	public String UIDStr=null, nameStr=null, genderStr=null, unitStr=null, timeStr=null, birthdayStr=null,
    		heightStr=null, weightStr=null, skinStr=null, screenStr=null;;

	@SuppressLint("ResourceAsColor")
	public void update_View(String vTypeInfo, boolean check) {
		
		UIDStr = L4M.GetUserID();
		nameStr = L4M.GetUserName();
		genderStr = L4M.GetUser_Gender();//"0"male "1"female
		unitStr = L4M.GetUser_Unit();//"IN LB" or "CM KG" 
		timeStr = L4M.GetUser_TimeMode();//"12" or "24"
		birthdayStr = L4M.GetUser_Birthday();// "yyyy-mm-dd"
		heightStr = L4M.GetUser_Height();//unit:  'FT-IN  or CM
		weightStr = L4M.GetUser_Weight();//unit: LB or KG
		skinStr = L4M.GetUser_Skin();// white or dark
		screenStr = L4M.GetScreen();
		String mineUserName = AppIC.SData().getStringData("mineInfo_UserName");
		String mineHeight = AppIC.SData().getStringData("mineInfo_Height");
		String mineWeight = AppIC.SData().getStringData("mineInfo_Weight");
		String mineBirthday = AppIC.SData().getStringData("mineInfo_Birthday");
		
		// Only the exact string "CM KG" selects metric; any other unit text, "IN LB" included,
		// sets imperial.
		if(unitStr.equals("CM KG")){
			mUnit = 1;
			

		}else{
			mUnit = 0;
			

		}
		// Only "12" selects the 12-hour label; any other value shows 24-hour.
		if (timeStr.equals("12")) {
			tv_time.setText(getResources().getString(R.string.strId_time12));
			mTime = 0;

		} else {
			tv_time.setText(getResources().getString(R.string.strId_time24));
			mTime = 1;
		}

		// Only "white" selects the white skin; any other value shows dark.
		if(skinStr.equals("white")){
			tv_skin.setText(getResources().getString(R.string.strId_white_skin));
			mSkin = 0;

		}else{
			tv_skin.setText(getResources().getString(R.string.strId_dark_skin));
			mSkin = 1;
		}

        // A null or empty stored name falls back to a fixed default label.
        tv_Name.setText(TextUtils.isEmpty(nameStr) ? "Имя пользователя" : nameStr);//默认

		
		// Only "0" shows male; "1" or any other value shows female.
		if (genderStr.equals("0")) {
			tv_gender.setText(getResources().getString(R.string.strId_male));
		} else {
			tv_gender.setText(getResources().getString(R.string.strId_female));
		}
    	tv_unit.setText(unitStr);
		tv_height.setText(heightStr);
		tv_weight.setText(weightStr);
		
		
		if(!TextUtils.isEmpty(screenStr)){
			tv_screen.setText(screenStr);
		}
		
    	// CN keeps the stored text; other locales pass it through L4DateUtils.getInDTStr.
    	if(L4DateUtils.get_LocalCountryStr(mContext).equals("CN") ) {
			tv_birthday.setText(birthdayStr);
		}
		else{
			tv_birthday.setText(L4DateUtils.getInDTStr(birthdayStr));
		}
    	
    	// This runs after the locale branch and sets the label in both cases. If the stored
    	// birthday equals today's date as formatted by getDate_1to01, a fixed default date is
    	// shown instead of the stored value.
    	if(birthdayStr.equals(L4DateUtils.getDate_1to01(L4DateUtils.getDate()))){
    		tv_birthday.setText("1990-1-1");
    	}else{
    		tv_birthday.setText(birthdayStr);
    	}

		// These saved profile values are applied last, so when present they override what the
		// block above put in the labels. Height and weight get fixed "CM" and "KG" suffixes, in
		// metric units only.
		if (!TextUtils.isEmpty(mineUserName)) {
			tv_Name.setText(mineUserName);
		}
		// Height and weight overrides apply only in metric mode, where the labels are parsed as a
		// number followed by "CM" or "KG".
		if (mUnit == 1 && !TextUtils.isEmpty(mineHeight)) {
			tv_height.setText(mineHeight + "CM");
		}
		if (mUnit == 1 && !TextUtils.isEmpty(mineWeight)) {
			tv_weight.setText(mineWeight + "KG");
		}
		if (!TextUtils.isEmpty(mineBirthday)) {
			tv_birthday.setText(mineBirthday);
		}
	}

	public void configure_data() {

	}

	public void configure_view() {

	}

	@Override
	public void onClick(View view) {
		// Each case opens a dialog; its callback, not this method, updates labels and storage.
		switch (view.getId()) {// 点击事件
		case R.id.btn_left:// 返回

			sp.setFMSex(tv_gender.getText().toString());
			this.finish();
			break;
		case R.id.rl_birthday:
			// initDatePicker must run first, since the date dialog is built from mYear, mMonth and
			// mDay, which it sets.
			initDatePicker();
			MyCreateDialog(DATE_DIALOG).show();
			break;

		case R.id.rl_Name:
			showDialog_inputName();
			break;

		case R.id.rl_gender:// 性别
			GenderDialog();
			break;

		case R.id.rl_unit:
			// The option texts "IN LB" and "CM KG" are the same strings update_View compares and
			// UnitSet00 and UnitSet01 write back.
			Vw_Dialog_Rg3_Select dialog1 = new Vw_Dialog_Rg3_Select(this, getResources().getString(R.string.strId_unit_sys), mUnit + 1, "IN LB", "CM KG", "");
			dialog1.setOnOKClickListener(new Vw_Dialog_Rg3_Select.OnOKClickListener() {
				@Override
				public void click(int id) {
					switch (id) {
						case R.id.rbtn_a://切换成美制
							// Choosing the system already in use sends nothing; only a real switch
							// calls UnitSet00 or UnitSet01.
							if(mUnit == 1)
								UnitSet00(0, 0xff, 1);
							break;

						case R.id.rbtn_b://切换成公制
							if(mUnit == 0)
								UnitSet01(0, 0xff, 0);
							break;

						default:
							break;
					}
				}
			});
			dialog1.show();
			break;
		case R.id.rl_time:
			// As with units, the time option is sent only when it differs from mTime.
			Vw_Dialog_Rg3_Select dialog2 = new Vw_Dialog_Rg3_Select(this, getResources().getString(R.string.strId_time_sys), mTime + 1, getResources().getString(R.string.strId_time12), getResources().getString(R.string.strId_time24), "");
			dialog2.setOnOKClickListener(new Vw_Dialog_Rg3_Select.OnOKClickListener() {
				@Override
				public void click(int id) {
					switch (id) {
						case R.id.rbtn_a://切换成12小时制
							if(mTime == 1)
								TimeSet00(0, 1, 0xff);
							break;

						case R.id.rbtn_b://切换成24小时制
							if(mTime == 0)
								TimeSet01(0, 0, 0xff);
							break;

						default:
							break;
					}
				}
			});
			dialog2.show();
			break;
		case R.id.rl_skin:
			Vw_Dialog_Rg3_Select dialog3 = new Vw_Dialog_Rg3_Select(this, getResources().getString(R.string.strId_skin_selection), mSkin + 1, getResources().getString(R.string.strId_white_skin), getResources().getString(R.string.strId_dark_skin), "");
			dialog3.setOnOKClickListener(new Vw_Dialog_Rg3_Select.OnOKClickListener() {
				@Override
				public void click(int id) {
					switch (id) {
						case R.id.rbtn_a://切换成白肤色
							// Skin is saved locally with SaveUser_Skin only; no command is sent
							// and UserParaSet is not called.
							if(mSkin == 1){
								mSkin = 0;
								tv_skin.setText(getResources().getString(R.string.strId_white_skin));
								L4M.SaveUser_Skin("white");
							}
							break;

						case R.id.rbtn_b://切换成深肤色
							if(mSkin == 0){
								mSkin = 1;
								tv_skin.setText(getResources().getString(R.string.strId_dark_skin));
								L4M.SaveUser_Skin("dark");
							}
							break;

						default:
							break;
					}
				}
			});
			dialog3.show();
			break;
		case R.id.rl_height://英制：F-I ,公制：CM
		{
			// Imperial height labels read feet, an apostrophe, inches, then "ft-in, as in
			// 5'7"ft-in; stripping the suffix and splitting on the apostrophe gives "5" and "7" to
			// preset the wheels of 0 to 10 feet and 0 to 11 inches.
			if(mUnit == 0){//英制：F-I
				WVDialogThree dialog = new WVDialogThree(this, getResources().getString(R.string.strId_height));
			    String[] mTemp1= tv_height.getText().toString().replace("\"ft-in", "").split("'");
				int feet = Integer.valueOf(mTemp1[0]);
				int inches = Integer.valueOf(mTemp1[1]);
			    dialog.SetCl0(0, 10, feet);
			    dialog.SetCl1(0, 11, inches);
			    dialog.SetCl2_ListFt(0, new String[]{"FT"});
			    dialog.SetCl2_List(0, new String[]{"IN"});
			    dialog.setOnOKClickListener(new WVDialogThree.OnOKClickListener() {
					@Override
					public void click(int ft, int in, int unitIndex) {
						// Only unit index 0 is handled; any other index leaves the label and
						// storage as they were.
						if (unitIndex == 0) {
							tv_height.setText(ft + "'" + in + "\"ft-in");// 英制
							L4M.SaveUser_Height(tv_height.getText().toString());
							UserParaSet();
						}
					}
				});
			    dialog.show();
				
			}else{//公制：CM
				// A metric label such as "170CM" yields 170; the wheel spans 44 to 250 and starts
				// at cm minus 44, here position 126. The callback's index is written straight into
				// the label as centimetres.
				int cm = Integer.valueOf(tv_height.getText().toString().replace("CM", ""));
				
				WVDialogTwo dialog = new WVDialogTwo(this, getResources().getString(R.string.strId_height), -1, 44, 250, 0, 0, cm - 44, 0, new String[]{"CM  "});
				dialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {
					@Override
					public void click(int index, String text) {
						tv_height.setText(index + "CM");
						L4M.SaveUser_Height(tv_height.getText().toString());
						UserParaSet();
					}
				});
				dialog.show();	
			}
			break;
		}
		case R.id.rl_weight:
		{
			WVDialogTwo dialog; 
			if(mUnit == 0){
				// The start position is the current value minus the lower bound: pounds run 44 to
				// 562, kilograms 20 to 255, so 60KG starts at position 40.
				int lb = Integer.valueOf(tv_weight.getText().toString().replace("LB", ""));
				dialog = new WVDialogTwo(this, getResources().getString(R.string.strId_weight), -1, 44, 562, 0, 0, lb - 44, 0, new String[]{"LB "});
				
			}else{
				int kg = Integer.valueOf(tv_weight.getText().toString().replace("KG", ""));
				dialog = new WVDialogTwo(this, getResources().getString(R.string.strId_weight), -1, 20, 255, 0, 0, kg - 20, 0, new String[]{"KG "});
			}
			dialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {
				@Override
				public void click(int index, String text) {
					// mUnit is read when the user confirms, so the suffix always matches the
					// system in force at that moment.
					if(mUnit == 0){
						tv_weight.setText(index + "LB");
					}else{
						tv_weight.setText(index + "KG");
					}
					
					L4M.SaveUser_Weight(tv_weight.getText().toString());
					UserParaSet();
				}
			});
			dialog.show();	
			break;
		}
		case R.id.rl_screen:
			screenDialog();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Builds a TimeUnitSetData from the three settings and sends it with Brlt_LANGSet. The time
	 * calls from onClick put 1 or 0 in Sett2 and 0xff in Sett3; the unit calls put 0xff in Sett2
	 * and 1 or 0 in Sett3. mTime, the label and the saved mode change only on an "OK" reply;
	 * otherwise a failure toast shows and state stays as it was.
	 */
	private void TimeSet00(int Sett1, int Sett2, int Sett3){//12
    	TimeUnitSet.TimeUnitSetData ss = new TimeUnitSet.TimeUnitSetData();
		ss.Sett1 = Sett1;
		ss.Sett2 = Sett2;
		ss.Sett3 = Sett3;

		// 返回OK or not
		String tStr = L4Command.Brlt_LANGSet(ss);
		if (tStr.equals("OK")) {
			mTime = 0;
			
			tv_time.setText(getResources().getString(R.string.strId_time12));
			L4M.SaveUser_TimeMode("12");
			Vw_Toast.makeText(getResources().getString(R.string.strId_success)).show();
			
		}else{		
			Vw_Toast.makeText(getResources().getString(R.string.strId_fail)).show();
		}    
    }
	
	/**
	 * Same as TimeSet00 for the 24-hour option; a reply other than "OK" leaves mTime at 0.
	 */
	private void TimeSet01(int Sett1, int Sett2, int Sett3){//24
    	TimeUnitSet.TimeUnitSetData ss = new TimeUnitSet.TimeUnitSetData();
		ss.Sett1 = Sett1;
		ss.Sett2 = Sett2;
		ss.Sett3 = Sett3;
		// 返回OK or not
		String tStr = L4Command.Brlt_LANGSet(ss);
		if (tStr.equals("OK")) {//修改设置
			mTime = 1;
			tv_time.setText(getResources().getString(R.string.strId_time24));
			L4M.SaveUser_TimeMode("24");
			Vw_Toast.makeText(getResources().getString(R.string.strId_success)).show();
		}else{
			Vw_Toast.makeText(getResources().getString(R.string.strId_fail)).show();
		}
    }
	
	/**
	 * On an "OK" reply, converts the current metric labels to imperial, then saves unit, height
	 * and weight. UserParaSet is not called here.
	 */
	private void UnitSet00(int Sett1, int Sett2, int Sett3){//英制
    	TimeUnitSet.TimeUnitSetData ss = new TimeUnitSet.TimeUnitSetData();
		ss.Sett1 = Sett1; 
		ss.Sett2 = Sett2;
		ss.Sett3 = Sett3;

		// 返回OK or not
		String tStr = L4Command.Brlt_LANGSet(ss);
		if (tStr.equals("OK")) {
			mUnit = 0;
			tv_unit.setText("IN LB");
			// This reads the label, which holds a whole number followed by "CM".
			int cm = Integer.valueOf(tv_height.getText().toString().replace("CM", ""));
			// For 170 CM: 170 × 0.0328084 = 5.58, so 5 feet; 5 feet is 152 CM after truncation,
			// leaving 18 CM, and 18 × 0.394 = 7.09, so 7 inches, giving 5'7"ft-in.
			int feet = (int)(cm * CM_TO_FT);
			int inches = (int)((cm - (int)(feet * FT_TO_M * 100.0)) * CM_TO_IN);
			tv_height.setText(feet + "'" + inches +  "\"ft-in");//修改设置，英制
			heightStr = tv_height.getText().toString();
			
			// For 60KG: 60 × 2.205 = 132.3, truncated to 132LB.
			int lbs = (int)(Integer.valueOf(tv_weight.getText().toString().replace("KG", "")) * KG_TO_LBS);
			tv_weight.setText(lbs + "LB");
			weightStr = tv_weight.getText().toString();
			
	    	// Saving happens after the labels are rewritten, so stored height and weight carry the
	    	// new system's format, which UserParaSet later parses by unit.
	    	L4M.SaveUser_Unit(tv_unit.getText().toString());
	    	L4M.SaveUser_Height(tv_height.getText().toString());
	    	L4M.SaveUser_Weight(tv_weight.getText().toString());
			Vw_Toast.makeText(getResources().getString(R.string.strId_success)).show();
			
		}else{	
			Vw_Toast.makeText(getResources().getString(R.string.strId_fail)).show();
		}
    }
	
	/**
	 * On an "OK" reply, reverses UnitSet00: parses the imperial labels, converts them to metric
	 * and saves all three values.
	 */
	private void UnitSet01(int Sett1, int Sett2, int Sett3){//公制
    	TimeUnitSet.TimeUnitSetData ss = new TimeUnitSet.TimeUnitSetData();
		ss.Sett1 = Sett1; 
		ss.Sett2 = Sett2;
		ss.Sett3 = Sett3;
		// 返回OK or not
		String tStr = L4Command.Brlt_LANGSet(ss);
		if (tStr.equals("OK")) {
			mUnit = 1;
			tv_unit.setText("CM KG");
			String[] mTemp1= tv_height.getText().toString().replace("\"ft-in", "").split("'");
			int feet = Integer.valueOf(mTemp1[0]);
			int inches = Integer.valueOf(mTemp1[1]);
			// FT_TO_M times 100 turns feet into centimetres. For 5'7 that is 152.4 + 17.78,
			// truncated to 170 CM.
			int cm = (int) (feet *  FT_TO_M * 100 +  inches * IN_TO_CM);
			
			tv_height.setText(cm + "CM");
			heightStr = tv_height.getText().toString();
			
			// For 132LB: 132 × 0.454 = 59.93, truncated to 59KG, so a metric to imperial to metric
			// round trip from 60KG ends one kilogram lower.
			int kg = (int)(Integer.valueOf(tv_weight.getText().toString().replace("LB", "")) * LBS_TO_KG);
			tv_weight.setText(kg + "KG");
			weightStr = tv_weight.getText().toString();
			
			L4M.SaveUser_Unit(tv_unit.getText().toString());
	    	L4M.SaveUser_Height(tv_height.getText().toString());
	    	L4M.SaveUser_Weight(tv_weight.getText().toString());
			Vw_Toast.makeText(getResources().getString(R.string.strId_success)).show();
			
		}else{
			Vw_Toast.makeText(getResources().getString(R.string.strId_fail)).show();
		}
    }

	int mYear, mMonth, mDay;

	/**
	 * Seeds mYear, mMonth and mDay from the birthday label rather than from storage.
	 */
	public void initDatePicker() {
		String birthdayStr = tv_birthday.getText().toString();
		String[] ymd = birthdayStr.split("-");
		// Outside CN a picked date shows month-day-year; it is read back year first.
		if (ymd.length == 3 && ymd[2].length() == 4) birthdayStr = ymd[2] + "-" + ymd[0] + "-" + ymd[1];
		// An empty label starts the picker on today's date.
		if (birthdayStr.equals("")) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			
		}else{
			mYear = Integer.parseInt(birthdayStr.split("-")[0]);
			// DatePicker months are zero-based, so the month from the text is reduced by one. The
			// date is now dash-separated year, month, day.
			mMonth = Integer.parseInt(birthdayStr.split("-")[1]) - 1;
			mDay = Integer.parseInt(birthdayStr.split("-")[2]);
		}
	}

	/**
	 * Only MyCreateDialog reads this id.
	 */
	final int DATE_DIALOG = 10;

	// 日期监听事件
	private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Both strings zero-pad month and day: month index 0 and day 5 become "01" and "05",
			// year first in strCN and last in strOther.
			String strCN = String.format("%02d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
			String strOther = String.format("%02d-%02d-%02d",monthOfYear + 1, dayOfMonth, year);
			if(L4DateUtils.get_LocalCountryStr(mContext).equals("CN") ) {
				tv_birthday.setText(strCN);
			}
			else{
				tv_birthday.setText(strOther);
			}

			// Storage always gets the year-first form whatever the locale, which UserParaSet needs
			// to read the year from the first four characters.
			L4M.SaveUser_Birthday(strCN);
			UserParaSet();
		}
	};

	/**
	 * Returns null for any id other than DATE_DIALOG; onClick only passes DATE_DIALOG.
	 */
	protected Dialog MyCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG:
			return new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
					mdateListener, mYear, mMonth, mDay);

		default:
			break;
		}
		return null;
	}

	private Dialog mCurDialog;

	/**
	 * The input dialog is preloaded with the stored name; a null or empty result is ignored, so
	 * the name cannot be set to empty here.
	 */
	private void showDialog_inputName() {
		nameStr = L4M.GetUserName();
		Vw_Dialog_Input dialog = new Vw_Dialog_Input(this, R.string.Str_NUll,
				nameStr,"uname");
		dialog.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
			
			@Override
			public void click(String value) {
				if (value == null)
					return;
				if (value.isEmpty())
					return;
				
				tv_Name.setText(value);
				L4M.SaveUserName(value);
			}
		});
		dialog.show();
		mCurDialog = dialog;
    }

	String SexStr = null;
	Dialog dialog;
	
	/**
	 * An earlier gender dialog is cancelled before a new one is built, so two never stay open
	 * together.
	 */
	private void GenderDialog() {
		
		if (dialog != null) {
			dialog.cancel();
		}
		final View contentView = (View) getLayoutInflater().inflate(R.layout.vw_dialog_gender, null);
		dialog = new Dialog(PA_MineInfoActivity.this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		RadioGroup rg = (RadioGroup)contentView.findViewById(R.id.rg);
		
		SexStr = L4M.GetUser_Gender();
		
		// The stored gender is checked before the listener is attached, so this preset does not
		// trigger a save or a send.
		if( SexStr.equals("0") ){
			rg.check(R.id.rbtn_man);
		}else{
			rg.check(R.id.rbtn_woman);
		}

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_man:
					SexStr = "0";
					tv_gender.setText(getResources().getString(R.string.strId_male));
					break;

				case R.id.rbtn_woman:
					SexStr = "1";
					tv_gender.setText(getResources().getString(R.string.strId_female));
					break;
				}
				// Any checked id other than the two buttons keeps the previous SexStr, and that
				// value is still saved and sent.
				L4M.SaveUser_Gender(SexStr);
				UserParaSet();
				dialog.cancel();
			}

		});
		// The full-width size set on params takes effect only once it is passed back to the dialog
		// here.
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void screenDialog(){
		// The brightness label is parsed as a plain number; the wheel spans 1 to 10 and starts at
		// that value minus 1.
		int bri = Integer.valueOf(tv_screen.getText().toString());
		
		WVDialogTwo dialog = new WVDialogTwo(this, getResources().getString(R.string.strId_screen), -1, 1, 10, 0, 0, bri - 1, 0, new String[]{" "});
		dialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {
			@Override
			public void click(int index, String text) {
				
				// The label and saved value change only when ScrBrightnessSet replies "OK".
				if( L4Command.ScrBrightnessSet(index).equals("OK") ){
		        	tv_screen.setText( index + "");
		        	L4M.SaveScreen( String.valueOf(index) );
		        	Vw_Toast.makeText(getResources().getString(R.string.strId_success)).show();
		        }else{
		           	Vw_Toast.makeText(getResources().getString(R.string.strId_fail)).show();
		        }
			
			}
		});
		dialog.show();	
	}
	
	/**
	 * Rebuilds user parameters from stored values, not labels, and sends them with
	 * Brlt_UserParaSet. Height and weight are always sent in centimetres and kilograms, converting
	 * from imperial when the stored unit is "IN LB".
	 */
	private void UserParaSet(){
		String Tuser_gender = L4M.GetUser_Gender();
		int gender = 0;
		if (!TextUtils.isEmpty(Tuser_gender)) {
			gender = Integer.parseInt(Tuser_gender);
		}
		String Tuser_speunit = L4M.GetUser_Unit();
		// Defaults used when a value is missing; if no unit is stored at all, 165 and 59 are sent
		// instead of 170 and 60.
		int height_Com = 170;
		int height_Eng = 165;
		int weight_Com = 60;
		int weight_Eng = 59;
	
		if(TextUtils.isEmpty(Tuser_speunit)){
            height_Com = height_Eng;
			weight_Com = weight_Eng;
		}else{
			if (Tuser_speunit.equals("IN LB")) {//英制

				int  inches = 0,feet = 0;
				String UserHeight = L4M.GetUser_Height();
				/*if enter 'ft -in 5'7 smartphone set' to band ,if english , need convert data*/
				if (!TextUtils.isEmpty(UserHeight)) {
					String[] mTemp1= UserHeight.replace("\"ft-in", "").split("'");
					 feet = Integer.valueOf(mTemp1[0]);
					 inches = Integer.valueOf(mTemp1[1]);
					// For a stored 5'7"ft-in: 5 × 0.3048 × 100 + 7 × 2.54 = 170.18, truncated to
					// 170.
					height_Com = (int)(feet *  FT_TO_M * 100 +  inches  * IN_TO_CM);			
				}
				
				String UserWeight = L4M.GetUser_Weight();
				if (!TextUtils.isEmpty(UserWeight)) {//公斤：千克
					weight_Com = (int)(Integer.valueOf(UserWeight.replace("LB", "")) * LBS_TO_KG);
				}

			}else{
			
				String UserHeight = L4M.GetUser_Height();
				if (!TextUtils.isEmpty(UserHeight)) {
						// Dropping the last two characters removes the "CM" suffix, so "170CM"
						// becomes 170; the weight below drops "KG" the same way.
						height_Com = Integer.parseInt(UserHeight.substring(0, UserHeight.length()-2));			
				}	
				String UserWeight = L4M.GetUser_Weight();
				if (!TextUtils.isEmpty(UserWeight)) {
						weight_Com = Integer.parseInt(UserWeight.substring(0, UserWeight.length()-2));
						
				}
			}
		}
		
		String Tuser_year = L4M.GetUser_Birthday();
		String nowDate = L4DateUtils.getDate_1to01(L4DateUtils
				.getDate());
		// Age comes from the year digits only, so a birthday later in the current year still
		// counts a full year; a birthday equal to today's date keeps the default of 26.
		int age = 26;
		if (!TextUtils.isEmpty(Tuser_year)) {
			if(!Tuser_year.equals(nowDate)){
				String No_YearStr = L4DateUtils.getYear();// 现在年
				int No_Year = Integer.parseInt(No_YearStr);// 转整
				
				String tUser_year =  Tuser_year.substring(0, 4);//原来年
				int User_year = Integer.parseInt(tUser_year);// 转整
				
				age = No_Year - User_year;// 年
			}
				
		}

		BrltUserParaSet.UserParaSetData st = new BrltUserParaSet.UserParaSetData();
		st.mGender = gender;
		st.mHeight = height_Com;// 厘米
		st.mWeight = weight_Com;// 千克
		st.mAge = age;
		
		// The reply is only logged; nothing on screen depends on it.
		String Tmp1 = L4Command.Brlt_UserParaSet(st);
		Log.e("PA_MineInfoActivity","ret:"+Tmp1);
	}

}
