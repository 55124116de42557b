/*
 * Drives a login screen with two routes, both keyed on a phone number. Tapping the code label
 * posts the phone number to request a verification code; a successful reply starts a TimeCount
 * countdown on that label. Tapping login checks the network and the phone format, shows a progress
 * dialog, then posts a hash of the phone plus the code. On success it stores the user id and key
 * in AppIC.SData(), asks UserInfo_Ctr for user info, and opens MainActivity from httpCallBack. The
 * password route (UserNameLogin via new_user_login) stores the same values and opens MainActivity
 * directly, while the checkboxes persist settings through sp.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_Progress;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.tjdmain.utils.Check;
import com.sellero.tjdmain.utils.NetworkUtil;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.squareup.okhttp.Request;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.ctrls.UserInfo_Ctr;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PA_LoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public static final String TAG = "PA_LoginActivity";
    private Activity mActivity;
	private TextView tvCode;
	/**
	 * Null until the first successful code request; a new instance is created on each one and
	 * cancelled in onDestroy.
	 */
	private TimeCount time;
	private RelativeLayout rl_forgetpw;
	private RelativeLayout rl_register;
	private RelativeLayout rl_login;
	private EditText ed_login_uname;
	private EditText ed_login_password;
	private EditText ed_ver_code;
	private CheckBox cb_rember;
	private CheckBox cb_learn;
	private ImageButton iBtn_left;
	/**
	 * Created in init_View, so every method that reads preferences must run after onCreate.
	 */
	private SharedPreferenceUtil sp;
	/**
	 * Request code passed to UserInfo_Ctr.readUserInfo after a code login.
	 */
	private final static int login   = 0x00;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_login_main);		
		init_View();
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Stops pending ticks from writing to tvCode after the activity is gone.
		if (time != null) time.cancel();
	}

	@Override protected void onStop() {
		super.onStop();
	}
	
	@Override protected void onStart() {
        super.onStart();		
	}

    @Override protected void onResume() {
        super.onResume();
    }

	/**
	 * Restores checkbox states from preferences and fills the username only when a stored name
	 * exists and remembering is enabled. Once listeners are registered, each setChecked call also
	 * fires onCheckedChanged, which writes the same value back to sp.
	 */
	private void user_quick_Id_key() {
		if (!TextUtils.isEmpty(sp.getU_Name())) {
			if(sp.getPwdRemEnable()){
				cb_learn.setChecked(true);
				ed_login_uname.setText(""+sp.getU_Name());
			}else{
				cb_learn.setChecked(false);
			}
		}
		if (sp.getPwdEnable()) {
			cb_rember.setChecked(true);
			ed_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			cb_rember.setChecked(false);
			ed_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	/**
	 * Must run after setContentView, because every findViewById here depends on the inflated
	 * layout.
	 */
	public void init_View()  {
		
		mActivity = this;
		sp = new SharedPreferenceUtil(mActivity);
		
		iBtn_left = (ImageButton)this.findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);
		
		rl_forgetpw = (RelativeLayout)this.findViewById(R.id.rl_forgetpw);
		rl_register = (RelativeLayout)this.findViewById(R.id.rl_register);
		rl_login = (RelativeLayout)this.findViewById(R.id.lay_login);
		ed_login_uname =(EditText)this.findViewById(R.id.ed_login_uname);
		ed_login_password =(EditText)this.findViewById(R.id.ed_login_password);
		ed_ver_code =(EditText)this.findViewById(R.id.ed_ver_code);
		cb_rember = (CheckBox)this.findViewById(R.id.cb_rember);
		cb_learn = (CheckBox)this.findViewById(R.id.cb_learn);
		tvCode = (TextView)findViewById(R.id.tt_ver_code);
		tvCode.setOnClickListener(this);
		rl_forgetpw.setOnClickListener(this);
		rl_register.setOnClickListener(this);
		rl_login.setOnClickListener(this);
		// Listeners are attached last, so the views are already found when a checked change first
		// reaches onCheckedChanged.
		cb_rember.setOnCheckedChangeListener(this);
		cb_learn.setOnCheckedChangeListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Built for every click but only used by the forgot-password and register branches.
		Intent intent = new Intent();
		switch (v.getId()) {
		//返回
		case R.id.btn_left:
			mActivity.finish();
			break;
		//登录
		case  R.id.lay_login:
			// With no network the login tap does nothing at all: no request and no toast.
			if (NetworkUtil.isNetworkAvailable(this)) {		
				// Spaces are stripped only for validation; UserLoginPhone reads the field text
				// again as typed.
				if (Check.isLegalPhone(ed_login_uname.getText().toString().replace(" ", ""))) {
					// The login request is started from the dialog's OnEnd callback, not right
					// away; 3000 is passed as the dialog's duration argument.
					Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener() {
						@Override
						public void OnEnd() {
							UserLoginPhone();
						}
					});
				}else {					
					Vw_Toast.makeText(getResources().getString(R.string.strId_correct_phone)).show();
				}
			}
			break;
		//忘记密码
		case  R.id.rl_forgetpw:
			intent.setClass(this, PA_FindbackPWActivity.class);
			startActivity(intent);
			break;
		//注册
		case  R.id.rl_register:
			intent.setClass(this, PA_RegisterActivity.class);
			startActivity(intent);
			break;
		// Taps are ignored while a countdown runs, because onTick keeps the label unclickable.
		case  R.id.tt_ver_code:
			if (Check.isLegalPhone(ed_login_uname.getText().toString().replace(" ", ""))) {
				UserLoginCode();
			}else {
				Vw_Toast.makeText(getResources().getString(R.string.strId_correct_phone)).show();

			}
			break;
		default:
			break;
		}
	}

	private void UserLoginPhone() {
		// VFCode is the MD5 of the phone text concatenated with the code text, e.g. "13800000000"
		// and "1234" hash the string "138000000001234".
		OkHttpClientManager.postAsyn(Constants.USER_LOGIN_PHONE,
				new OkHttpClientManager.ResultCallback<String>() {
			

					@Override
					public void onError(Request request, Exception e) {
						Log.e(TAG, "手机号登录失败---->" + request);
						Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
					}

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "手机号登录返回结果---->");
						parseJsonLogPhone(response);
					}
				}, new OkHttpClientManager.Param("PhNum", ed_login_uname.getText().toString()),
				new OkHttpClientManager.Param("APPName", "lefun"), new OkHttpClientManager.Param("APPOP",
						"loginvfcode"), new OkHttpClientManager.Param("VFCode", Check
						.getMD5(ed_login_uname.getText().toString()
								+ ed_ver_code.getText().toString())));
	}

	//手机号登录
	private void parseJsonLogPhone(String strLog) {

		 try {
			JSONObject jsonObject = new JSONObject(strLog);
			 // optString yields "" for absent keys, so the equals checks never see null; a reply
			 // with no "st" matches neither branch and shows nothing.
			 String status = jsonObject.optString("st");
			 String info = jsonObject.optString("inf");
			 String userId = jsonObject.optString("UserId");
			 String key = jsonObject.optString("key");

			 if (status.equals("ok")) {
				 //放入全局变量
				 AppIC.SData().setStringData("U_UsrId",userId);
				 AppIC.SData().setStringData("U_key",key);
				 if (info.equals("login")) {

					 // MainActivity opens only when httpCallBack.ok() is invoked, not from this
					 // parse.
					 UserInfo_Ctr.readUserInfo(login);

					 UserInfo_Ctr.Set_Http_callBack(httpCallBack);

				 }
			 }else if (status.equals("err")){
				 Vw_Toast.makeText(jsonObject.optString("inf")).show();
			 }

		 } catch (JSONException e) {
			 e.printStackTrace();
		 }

	}

	//验证码登录
	private void UserLoginCode() {
		OkHttpClientManager.postAsyn(Constants.USER_LOGIN_CODE,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Log.e(TAG, "登录验证码获取失败---->" + request);
						Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
					}

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "登录验证码返回结果---->"+ response);
						parseJsonLogCode(response);
					}
				}, new OkHttpClientManager.Param("PhNum", ed_login_uname.getText().toString()),
				new OkHttpClientManager.Param("APPName", "lefun"), new OkHttpClientManager.Param("APPOP",
						"loginvfcode"), new OkHttpClientManager.Param("Inf", "null"));

	}

	//获取验证码
	private void parseJsonLogCode(String strLog) {
		 try {
		 JSONObject jsonObject = new JSONObject(strLog);
		 String status = jsonObject.optString("st");
		 String info = jsonObject.optString("inf");
		 // For example, "60" gives a 60 000 ms countdown ticking every second; a non-numeric value
		 // throws NumberFormatException, which the JSONException catch does not cover.
		 String seconds = jsonObject.optString("expires");
		 int sec = 0;
		 if (!TextUtils.isEmpty(seconds)) {
			 sec = Integer.parseInt(seconds);
		 }

		 //放入全局变量
		 AppIC.SData().setStringData("U_Phone",ed_login_uname.getText().toString());

		 if (status.equals("ok")) {
			 if (info.equals("vfcode")) {
				 // If "expires" was absent, sec stays 0 and the timer finishes at once, restoring
				 // the reacquire text.
				 time = new TimeCount(sec * 1000L,1000);
				 time.start();
			 }
		 }else if (status.equals("err")){
			 Vw_Toast.makeText(jsonObject.optString("inf")).show();
		 }
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
	}

	/**
	 * Gates the password login on connectivity and shows the network toast when it is unavailable.
	 */
	private void new_user_login(){

		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			UserNameLogin();
		}else {
			Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
		}
	}

	private void UserNameLogin() {
		OkHttpClientManager.postAsyn(Constants.USER_LOGIN,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Log.e(TAG, "用户名---->" + request);
						Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
					}

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "用户登录返回结果---->");
						parseJsonLog(response);
					}
				}, new OkHttpClientManager.Param("PhNum", ed_login_uname.getText().toString()), new OkHttpClientManager.Param("PWCode", Check.getMD5(ed_login_password.getText()
						.toString())));
	}
	
	private void parseJsonLog(String strLog) {
		 try {
			JSONObject jsonObject = new JSONObject(strLog);
			 String status = jsonObject.optString("st");
			 jsonObject.optString("inf");
			 String userId = jsonObject.optString("UserId");
			 String key = jsonObject.optString("key");

			 if (status.equals("ok")) {
				 //放入全局变量
				 AppIC.SData().setStringData("U_UsrId",userId);
				 AppIC.SData().setStringData("U_key",key);

				 	// Finishing after the start removes the login screen from the back stack.
				 	Intent intent = new Intent(mActivity,MainActivity.class);
			 		startActivity(intent);
			 		mActivity.finish();

			 }else if (status.equals("err")){
				 // Unlike the code route, an error shows a fixed string instead of the server's
				 // "inf" text.
				 Vw_Toast.makeText(getResources().getString(R.string.strId_uname_fail)).show();
			 }

		 } catch (JSONException e) {
			 e.printStackTrace();
		 }

	}
	
	/*
	 * 判断数据全局
	 */
	private boolean log_validate() {
		// Returns false if either Check call returns true, and true only when both return false.
		if (Check.isLegalPhoneToast(this, ed_login_uname.getText().toString().replace(" ", ""))) {
			return false;
		}
		if (Check.isValidatePwd(this, ed_login_password.getText().toString(), true)) {
			return false;
		}
		return true;
	}
		/** 验证码及倒计时*/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override public void onFinish() {
			tvCode.setText(getResources().getString(R.string.strid_reacquire_code));
			// Makes the label tappable again so another code can be requested.
			tvCode.setClickable(true);
		}
		@Override public void onTick(long millisUntilFinished) {
			tvCode.setClickable(false);
			// Integer division truncates, e.g. 59 500 ms remaining shows "59s".
			tvCode.setText( (millisUntilFinished / 1000) + "s");
		}
	}

	public void configure_view() {
		
	}

	public void init_data() {
		
	}
	

	public void configure_data() {
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Checked shows the password as plain text and unchecked masks it; the choice is persisted
		// so user_quick_Id_key can restore it.
		case R.id.cb_rember:

			if(isChecked){
				sp.setPwdEnable(true);
				ed_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			else {
				sp.setPwdEnable(false);
				ed_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;

		case R.id.cb_learn:

			// Only stores the flag; user_quick_Id_key reads it to decide whether to prefill the
			// username.
			if(isChecked){
				sp.setPwdRemEnable(true);
			}
			else {
				sp.setPwdRemEnable(false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Created with the activity instance; ok() opens MainActivity and finishes this screen, like
	 * the password route.
	 */
	UserInfo_Ctr.HttpCallBack httpCallBack = new UserInfo_Ctr.HttpCallBack() {
		@Override
		public void ok() {
			Intent intent = new Intent(PA_LoginActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
		}
	};

}
