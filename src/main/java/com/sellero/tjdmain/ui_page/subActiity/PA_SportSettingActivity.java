/*
 * Lets the user set a sport goal and a countdown length, and toggle the vibration and light
 * labels. The goal and the countdown are stored through SharedPreferenceUtil and read back into
 * their labels in onResume. Tapping a row opens an input dialog or a wheel dialog, and its OK
 * handler writes both the preference and the label. The vibration and light toggles only switch
 * their labels between the open and close strings and are not stored.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_Input;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.comm.views.wheel.WVDialogTwo;
import com.sellero.zzaro.R;

/**
 * 运动设置界面
 */
public class PA_SportSettingActivity extends Activity implements View.OnClickListener{

	public static final String TAG = "PA_SportSettingActivity";
	private ImageButton iBtn_left;
	RelativeLayout rl_sport_downcount,rl_sport_goal;
	TextView tv_sport_downcount_set,tv_sport_goal_set;
	ImageView iv_set_vib,iv_set_light;
	TextView tv_set_vib_st,tv_set_light_st;

	private Dialog mCurDialog;
	/**
	 * The default is replaced by the stored target each time the goal dialog opens.
	 */
	private String targetStr="2000";
	private String downcountStr="5";
	private SharedPreferenceUtil sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_setting);
		
		
		sp=new SharedPreferenceUtil(this);
		init_View();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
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
		// While a preference is empty, its label keeps the text from the layout.
		if (!TextUtils.isEmpty(sp.getReciprocal())) {
			tv_sport_downcount_set.setText(sp.getReciprocal()+"s");
		}
		if (!TextUtils.isEmpty(sp.getMovTarget())) {
			tv_sport_goal_set.setText(sp.getMovTarget());
		}

	}
	public void init_data(){

	}
	public void init_View(){
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		
		iBtn_left.setOnClickListener(this);
		
		iv_set_vib=(ImageView) findViewById(R.id.iv_set_vib);
		iv_set_light=(ImageView) findViewById(R.id.iv_set_light);
		iv_set_vib.setOnClickListener(this);
		iv_set_light.setOnClickListener(this);
		
		tv_set_vib_st=(TextView) findViewById(R.id.tv_set_vib_st);
		tv_set_light_st=(TextView) findViewById(R.id.tv_set_light_st);
		
		rl_sport_goal = (RelativeLayout) findViewById(R.id.rl_sport_goal);
		rl_sport_downcount = (RelativeLayout) findViewById(R.id.rl_sport_downcount);
		
		rl_sport_goal.setOnClickListener(this);
		rl_sport_downcount.setOnClickListener(this);
		
		tv_sport_goal_set = (TextView) findViewById(R.id.tv_sport_goal_set);
		tv_sport_downcount_set = (TextView) findViewById(R.id.tv_sport_downcount_set);
	}
	public void configure_data(){

	}
	public void configure_view(){

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_set_vib:
			// Only a label equal to the close string turns to open; any other text, including the
			// initial layout text, becomes close.
			if (tv_set_vib_st.getText().toString().equals(getResources().getString(R.string.strId_close))) {
				tv_set_vib_st.setText(getResources().getString(R.string.strId_open));
			}else {
				tv_set_vib_st.setText(getResources().getString(R.string.strId_close));
			}
			break;
		case R.id.iv_set_light:
			if (tv_set_light_st.getText().toString().equals(getResources().getString(R.string.strId_close))) {
				tv_set_light_st.setText(getResources().getString(R.string.strId_open));
			}else {
				tv_set_light_st.setText(getResources().getString(R.string.strId_close));
			}
			break;
		case R.id.rl_sport_goal:
			showDialog_inputSport_goal();
			break;
		case R.id.rl_sport_downcount:
			showDialog_inputDwCount();
			break;
		default:
			break;
		}
	}
	
	private void showDialog_inputSport_goal(){
		targetStr=sp.getMovTarget();
		
		// The input dialog is prefilled with the stored target.
		Vw_Dialog_Input ed_target=new Vw_Dialog_Input(this, R.string.Str_NUll, targetStr, "target");
		ed_target.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
			@Override
			public void click(String value) {
				// Null or empty input is ignored, so the stored goal is never set to empty.
				if(value==null) return;
				if(value.isEmpty()) return;
				  sp.setMovTarget(value);
				  tv_sport_goal_set.setText(value);
			}
		});
		ed_target.show();
		// mCurDialog only ever holds the latest goal dialog.
		mCurDialog=ed_target;
	}
	
	private void showDialog_inputDwCount(){
		
		// The current countdown is read back from the label with the "s" removed. The label must
		// therefore be an integer followed by "s", or valueOf throws NumberFormatException.
		String str=tv_sport_downcount_set.getText().toString().replace("s", "");
		int seconds=Integer.valueOf(str);
		
		// seconds-1 is passed for the initial wheel position. For example, a label of "5s" gives 4.
		WVDialogTwo wv_dw_count = new WVDialogTwo(PA_SportSettingActivity.this,
				getResources().getString(R.string.strId_bottom_sett),-1,1,10,
				0, 0, seconds-1,0,new String[]{"s"});
		
		wv_dw_count.setOnOKClickListener(new WVDialogTwo.OnOKClickListener(){

					@Override
					public void click(int part, String str) {
						// The label and the preference are updated together. The preference stores
						// the bare number, and onResume adds the "s" back.
						tv_sport_downcount_set.setText(part+"s");
						sp.setReciprocal(String.valueOf(part));
					}
		});
		
		wv_dw_count.show();
	}
	
}
