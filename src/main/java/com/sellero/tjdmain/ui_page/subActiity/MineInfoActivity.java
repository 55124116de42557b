/*
 * Shows and edits a profile made of name, phone, email, QQ, gender, height, weight, birthday and
 * avatar, all kept in the AppIC.SData() store. update_View copies the stored values into the
 * string fields and text views, both on create and on every resume. Each edit dialog writes its
 * result to the matching view and back to the store under its key. Avatar changes flow through
 * onActivityResult: a camera or album pick starts a crop whose output path is kept in the path
 * field, and the crop result is stored, shown when a countdown finishes, saved as Base64 in
 * preferences and passed to UserInfo_Ctr.UserPictureLoad. The next button posts the profile
 * through UserInfo_Ctr, and httpCallBack then opens MainActivity and finishes this screen.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.CircleImageView;
import com.sellero.comm.views.Vw_Dialog_Input;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.comm.views.wheel.WVDialogThree;
import com.sellero.comm.views.wheel.WVDialogTwo;
import com.sellero.tjdmain.photo.ActionSheetDialog;
import com.sellero.tjdmain.photo.UriPathUtils;
import com.sellero.tjdmain.utils.Check;
import com.sellero.tjdmain.utils.NetworkUtil;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.ctrls.UserInfo_Ctr;
import com.melroRen.tjdmain.photo.PhotoUtil;
import com.melroRen.tjdmain.utils.L4CDownTimer;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MineInfoActivity extends Activity implements View.OnClickListener {
	
	public static final String TAG = "MineInfoActivity";
	/**
	 * Both crop sizes go to the crop intent as outputX and outputY and to
	 * PhotoUtil.convertToBitmap as decode bounds, so they must stay equal to match the 1:1 aspect
	 * set in startPhotoZoom.
	 */
	public static final int PICTURE_WIDTH = 500;// 剪切图片的宽
	public static final int PICTURE_HEIGHT = 500;// 剪切图片的高
	TextView tv_QQ,tv_name,tv_phone,tv_Email,tv_gender,tv_height,tv_weight,tv_birthday;
	private CircleImageView iv_Photo;
	private ImageView img_name,img_phone;
	RelativeLayout rl_QQ, rl_Name, rl_phone, rl_Email, rl_height, rl_weight, rl_birthday, rl_gender;
	/**
	 * Kept so GenderDialog can cancel an earlier instance before building a new one, and so the
	 * radio listener can close the dialog it belongs to.
	 */
	Dialog dialog;//性别
	private ImageButton iBtn_left;//返回
	private ImageView iv_progress;
	TextView tv_last,tv_next;//上一页 下一页
	/**
	 * Assigned only here, so the height and weight pickers take the branch for the value 1,
	 * working in CM and KG.
	 */
	int mUnit=1;//公制1  英制0
	/**
	 * Each holds the last input dialog of its kind and is assigned right after show().
	 */
	private Dialog mCurDialogName, mCurDialogEmail, mCurDialogQQ,mCurDialogphone;
	private Context mContext;
	/**
	 * Replaced on each progress_view_on call and cancelled in onDestroy.
	 */
	private L4CDownTimer CDTimer;//定时器
	// 请求相册
	private static final int PHOTOZOOM = 2;
	// 请求裁剪
	private static final int PHOTORESULT = 3;
	@SuppressWarnings("unused")
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * NONE equals Activity.RESULT_CANCELED, so onActivityResult returns at once when the camera,
	 * album or crop screen is backed out of.
	 */
	private static final int NONE = 0;
	/**
	 * Request code for the camera; PHOTOZOOM marks the album pick and PHOTORESULT the crop, and
	 * onActivityResult branches on these three.
	 */
	private static final int PHOTOGRAPH = 1;
 
	 /**
	  * Registered in onClick right after UserInfoPost is called; when UserInfo_Ctr invokes main(),
	  * this screen opens MainActivity and closes itself.
	  */
	 UserInfo_Ctr.HttpCallBackMain httpCallBack= new UserInfo_Ctr.HttpCallBackMain(){
 		@Override   
 		public void main() {    
 				startActivity(new Intent(MineInfoActivity.this, MainActivity.class));
				MineInfoActivity.this.finish();
 			}   
 		}; 

	/**
	 * Filled by update_View. In each name and phone pair, the key without the U_ prefix replaces
	 * the U_ value in the view when it is not empty, and it also sets the hook_s icon.
	 */
	public String NameStr = null ;
	public String  NameVerStr = null;
	public String EmailStr = null ;
	public String genderStr = null;
	public String phoneStr = null ;//对应U_phone
	public String phoneVerStr = null ;//对应phone
	public String QQStr = null;
	public String birthdayStr = null ;
	public String heightStr = null;
	public String weightStr = null;
	/**
	 * Used only on the back button, to save the shown gender text.
	 */
	private SharedPreferenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_main);
		sp =new SharedPreferenceUtil(this);
		// init_View ends by calling update_View, and onResume calls it again right after, so on
		// first start the views are filled twice.
		init_View();

	}
	/**
	 * Holds the Bitmap_path value, which the PHOTORESULT branch writes after a crop.
	 */
	public String FIconPathStr=null;
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (CDTimer != null) CDTimer.cancel();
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
		// Refreshing on each resume picks up store changes made while another screen was on top,
		// such as the one started from the phone row.
		update_View(null, true);
	}
	@SuppressLint("ResourceAsColor")
	public void update_View(String key,boolean refresh){
			NameStr =	 AppIC.SData().getStringData("U_UserName");
			NameVerStr = AppIC.SData().getStringData("UserName");											
			phoneStr =   AppIC.SData().getStringData("U_Phone");
			phoneVerStr =   AppIC.SData().getStringData("Phone");
			QQStr =     AppIC.SData().getStringData("myInfo_QQ") ;
			genderStr = AppIC.SData().getStringData("myInfo_gender");
			birthdayStr = AppIC.SData().getStringData("myInfo_birthday") ;
			heightStr = AppIC.SData().getStringData("myInfo_height") ;
			weightStr = AppIC.SData().getStringData("myInfo_weight") ;
			EmailStr = AppIC.SData().getStringData("myInfo_Email") ;
			FIconPathStr=AppIC.SData().getStringData("Bitmap_path");
			tv_Email.setText(EmailStr);
			tv_QQ.setText(QQStr);
			tv_name.setText(NameStr);
			if(!TextUtils.isEmpty(NameVerStr)){
				tv_name.setText(NameVerStr);
				img_name.setImageResource(R.drawable.hook_s);
			}
			tv_phone.setText(phoneStr);
			if(!TextUtils.isEmpty(phoneVerStr)){
				tv_phone.setText(phoneVerStr);
				img_phone.setImageResource(R.drawable.hook_s);
			}
			// Only "0" shows male; any other value shows female, and GenderDialog stores either
			// "0" or "1".
			if(genderStr.equals("0"))
				tv_gender.setText(getResources().getString(R.string.strId_male));
			else
				tv_gender.setText(getResources().getString(R.string.strId_female));
			// An empty height or weight falls back to 170CM or 60KG. The metric pickers in onClick
			// parse this text by stripping the suffix, so stored values must keep the
			// number-then-unit form.
			if(!TextUtils.isEmpty(heightStr))
				tv_height.setText(heightStr);
			else
				tv_height.setText("170CM");
			
			if(!TextUtils.isEmpty(weightStr))
				tv_weight.setText(weightStr);
			else
				tv_weight.setText("60KG");
			
			// In the CN locale the stored year-first text is shown as is; elsewhere
			// L4DateUtils.getInDTStr reformats it.
			if (L4DateUtils.get_LocalCountryStr(mContext).equals("CN")) {
			tv_birthday.setText(birthdayStr);
			} else {
			tv_birthday.setText(L4DateUtils.getInDTStr(birthdayStr));
			}
			// This step sets the final birthday text. A non-empty value that differs from today's
			// date, as formatted by getDate_1to01, is shown as stored, so a stored value equal to
			// today is replaced by 1990-1-1.
			if (!birthdayStr.equals(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) && !TextUtils.isEmpty(birthdayStr)){
				tv_birthday.setText(birthdayStr);
			}else{
				tv_birthday.setText("1990-1-1");
			}
	}
	/**
	 * mContext must be set first, because update_View, called at the end, passes it to
	 * L4DateUtils. The text views are looked up before that call, which writes to all of them.
	 */
	public void init_View(){
		mContext = this;
		//资料1页面返回键
		iBtn_left = (ImageButton)findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);
		
		iv_Photo = (CircleImageView) this.findViewById(R.id.iv_block_touxiang);
		
		rl_Email = (RelativeLayout) this.findViewById(R.id.rl_Email);
		rl_gender = (RelativeLayout) this.findViewById(R.id.rl_gender);
		rl_phone = (RelativeLayout) this.findViewById(R.id.rl_phone);
		rl_QQ = (RelativeLayout) this.findViewById(R.id.rl_QQ);
		rl_height = (RelativeLayout) this.findViewById(R.id.rl_height);
		rl_weight = (RelativeLayout) this.findViewById(R.id.rl_weight);
		rl_birthday = (RelativeLayout) this.findViewById(R.id.rl_birthday);
		rl_Name=(RelativeLayout)this.findViewById(R.id.rl_Name);
		img_phone = (ImageView)this.findViewById(R.id.img_phone);
		img_name = (ImageView)this.findViewById(R.id.img_name);
		iv_progress=(ImageView )this.findViewById(R.id.iv_progress);
		
		// The progress animation starts while the view is hidden; progress_view_on only switches
		// visibility, so the animation is already running when it appears.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getBackground();
		iv_progress.setVisibility(View.GONE);
		animationDrawable.start();
		
		tv_last = (TextView)findViewById(R.id.first_tv_last);
		tv_next = (TextView)findViewById(R.id.first_tv_next);
		// Only the next action is enabled on this page.
		tv_last.setEnabled(false);
		tv_next.setEnabled(true);
		
		tv_last.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		rl_Name.setOnClickListener(this);
		iv_Photo.setOnClickListener(this);
		rl_Email.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_QQ.setOnClickListener(this);
		rl_height.setOnClickListener(this);
		rl_weight.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);

		
		
		tv_name = (TextView) this.findViewById(R.id.tv_Name);
		tv_Email = (TextView) this.findViewById(R.id.tv_Email);
		tv_gender = (TextView) this.findViewById(R.id.tv_gender);
		tv_phone = (TextView) this.findViewById(R.id.tv_phone);
		tv_QQ = (TextView) this.findViewById(R.id.tv_QQ);
		tv_height = (TextView) this.findViewById(R.id.tv_height);
		tv_weight = (TextView) this.findViewById(R.id.tv_weight);
		tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
		
		update_View(null, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:{
			// The gender text is saved to SharedPreferenceUtil only on this back path, and leaving
			// through the next button skips it.
			sp.setFMSex(tv_gender.getText().toString());//存储性别
			finish();
		}
		break;
		case R.id.first_tv_next:{
			// Spaces are removed before the email check. The post runs only when the email passes
			// and a network is available, and the main callback is registered after UserInfoPost
			// returns.
			if (Check.isLegalEmailToast(this, tv_Email.getText().toString().replace(" ", ""))) {
  				if (NetworkUtil.isNetworkAvailable(this)) {
  					UserInfo_Ctr.UserInfoPost();  	
  					UserInfo_Ctr.Set_Http_callBackMain(httpCallBack);
  				}
  			}
		}
	 	break;
		case R.id.iv_block_touxiang:{
			options();
		}
		break;
		case R.id.rl_Email:
			showDialog_inputEmail();
			break;
		case R.id.rl_Name:
			showDialog_inputName();
			break;
		case R.id.rl_QQ:
			showDialog_inputQQ();
			break;
		case R.id.rl_birthday:
			// initDatePicker must run first, because MyCreateDialog builds the picker from mYear,
			// mMonth and mDay as parsed from the shown birthday.
			initDatePicker();
			Dialog DateDialog=MyCreateDialog(DATE_DIALOG);
			DateDialog.show();
			break;
		case R.id.rl_gender:
			GenderDialog();
			break; 
		case R.id.rl_height: {
			if (mUnit == 0) {
				WVDialogThree WV3Dialog =  new WVDialogThree(this, getResources().getString(R.string.strId_height));
				// Expects text such as 5'9"ft-in. Removing the "ft-in suffix leaves 5'9, and
				// splitting on the apostrophe gives feet 5 and inches 9.
				String tempStr[] = tv_height.getText().toString().replace("\"ft-in", "").split("'");
				int tempft = Integer.valueOf(tempStr[0]);
				int tempin = Integer.valueOf(tempStr[1]);
				WV3Dialog.SetCl0(0, 10, tempft);
				WV3Dialog.SetCl1(0, 11, tempin);
				WV3Dialog.SetCl2_ListFt(0, new String[] { "FT" });
				WV3Dialog.SetCl2_List(0,  new String[] { "IN" });
				WV3Dialog.setOnOKClickListener(new WVDialogThree.OnOKClickListener() {
					@Override
					public void click(int ft, int in, int unit) {
						// Only unit 0 is written back; any other unit from the dialog leaves the
						// height as it was.
						if (unit == 0) {
							tv_height.setText(ft + "'" + in + "\"ft-in");
							AppIC.SData().setStringData("myInfo_height", tv_height.getText().toString());
						} 
					}
				});
				WV3Dialog.show();
			} else {
				// "170CM" becomes 170, and the dialog gets 170 - 44 = 126, with 44 also passed as
				// the fourth argument, so the text must be a bare number followed by CM.
				int tempStr = Integer.valueOf(tv_height.getText().toString().replace("CM", ""));
				WVDialogTwo dialog = new WVDialogTwo(this, getResources().getString(R.string.strId_height), -1, 44, 250, 0, 0 , tempStr - 44, 0, new String[] { "CM " });
				dialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {
					@Override
					public void click(int value, String unit) {
						tv_height.setText((value + "CM"));
						AppIC.SData().setStringData("myInfo_height", tv_height.getText().toString());
					}
				});
				dialog.show();
			}
		}
		break;
		case R.id.rl_phone:
			// The phone row opens SMSverActivity instead of an input dialog, and the shown phone
			// is reloaded by update_View on return.
			Intent intent=new Intent(this, SMSverActivity.class);
			startActivity(intent); 
						break;
		case R.id.rl_weight:
		{    
			if (mUnit == 0) {
				// The LB text is parsed the same way as metric height; 150LB gives 150 - 44 = 106
				// for the dialog.
				int tempStr = Integer.valueOf(tv_weight.getText().toString().replace("LB", ""));
				WVDialogTwo dialog = new WVDialogTwo(this, getResources().getString(R.string.strId_weight), -1, 44, 562, 0, 0 , tempStr - 44, 0, new String[] { "LB" });
				dialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {
					@Override
					public void click(int value, String unit) {
						// mUnit is read again when the value is confirmed, so the suffix follows
						// the unit at that moment.
						if (mUnit == 0)
							tv_weight.setText((value + "LB"));
						else
							tv_weight.setText((value + "KG"));
						AppIC.SData().setStringData("myInfo_weight", tv_weight.getText().toString());
					}
				});
				dialog.show();
			} else {
				// "60KG" becomes 60, and the dialog gets 60 - 20 = 40, matching the 20 passed as
				// the fourth argument.
				int tempStr = Integer.valueOf(tv_weight.getText().toString().replace("KG", ""));
				WVDialogTwo dialog = new WVDialogTwo(this, getResources().getString(R.string.strId_weight), -1, 20, 255, 0, 0 , tempStr - 20, 0, new String[] { "KG" });
				dialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {
					@Override
					public void click(int value, String unit) {
						if (mUnit == 0)
							tv_weight.setText((value + "LB"));
						else
							tv_weight.setText((value + "KG"));
						AppIC.SData().setStringData("myInfo_weight", tv_weight.getText().toString());
					}
				});
				dialog.show();
			} 
		}
		break;
		}
	}
	
	final int DATE_DIALOG=10;
	/**
	 * Filled by initDatePicker and passed to DatePickerDialog; mMonth is zero-based, as both
	 * Calendar and DatePickerDialog use it.
	 */
	int mYear, mMonth, mDay;
	public void initDatePicker(){
        //读取显示时间
        String time=tv_birthday.getText().toString();
        // Example of the reorder below: "05-20-1992" splits into three parts with a four-digit
        // last part, so time becomes "1992-05-20" and yields 1992, 4 and 20.
        String[] ymd = time.split("-");
        // Outside CN a picked date shows month-day-year; it is read back year first.
        if (ymd.length == 3 && ymd[2].length() == 4) time = ymd[2] + "-" + ymd[0] + "-" + ymd[1];
        // The date is now year-month-day with '-' separators, for example "1990-1-1",
        // which gives 1990, 0, 1. Calendar months start at 0, hence the minus 1. Empty text falls
        // back to today.
        if(time.equals("")){
            final Calendar calendar=Calendar.getInstance();
            mYear=calendar.get(Calendar.YEAR);
            mMonth=calendar.get(Calendar.MONTH);
            mDay=calendar.get(Calendar.DAY_OF_MONTH);
        }else{
            mYear=Integer.parseInt(time.split("-")[0]);
            mMonth=(Integer.parseInt(time.split("-")[1]))-1;
            mDay=Integer.parseInt(time.split("-")[2]);
        }
    }
	
    /**
     * Builds a dialog only for DATE_DIALOG and returns null for any other id. The 3 fills the
     * theme argument of DatePickerDialog's (Context, int, listener, year, month, day) constructor.
     */
    protected Dialog MyCreateDialog(int id){
        switch (id){
        case DATE_DIALOG:{
            return new DatePickerDialog(this,   
            		3,
                    mdateListener,mYear,mMonth,mDay);
        }
        default:
            return null;
        }
    }

    /**
     * monthOfYear is zero-based, hence +1. The view gets the local form while the store always
     * gets year first: year 1992, month 4, day 20 stores "1992-05-20" and, outside CN, shows
     * "05-20-1992". %02d pads only up to two digits, so the year keeps all four.
     */
    private DatePickerDialog.OnDateSetListener mdateListener =new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            String dateStr_CN = String.format("%02d-%02d-%02d", year, monthOfYear+1, dayOfMonth);
			String dateStr_Other = String.format("%02d-%02d-%02d", monthOfYear+1, dayOfMonth,year);
    		if (L4DateUtils.get_LocalCountryStr(mContext).equals("CN")) {	
    			tv_birthday.setText(dateStr_CN);
    		} else {
    			tv_birthday.setText(dateStr_Other);
    		}
            AppIC.SData().setStringData("myInfo_birthday",dateStr_CN);
        }
		
	 
    };
    
    /**
     * Null or empty input is ignored. When the entered name differs from NameStr as last loaded by
     * update_View, usrinf is called and httpcallback registered to update the name view
     * afterwards.
     */
    private void showDialog_inputName() {
		Vw_Dialog_Input dialog = new Vw_Dialog_Input(this, R.string.Str_NUll, NameStr, "");
		dialog.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
			@Override
			public void click(String strInput) {
				if (strInput == null)
					return;
				if (strInput.isEmpty())
					return;
				tv_name.setText(strInput);
				AppIC.SData().setStringData("myInfo_name", strInput);
				if (!NameStr.equals(tv_name.getText().toString()) ) {					
					UserInfo_Ctr.usrinf();  
					UserInfo_Ctr.Set_Http_callBackU(httpcallback);
				}
			}
		});
		dialog.show();
		mCurDialogName = dialog;
	}
    private void showDialog_inputEmail() {
    	// Reloaded from the store before opening, so the dialog starts from the last saved value;
    	// null or empty input leaves both view and store unchanged.
    	EmailStr = AppIC.SData().getStringData("myInfo_Email") ;
		Vw_Dialog_Input dialog = new Vw_Dialog_Input(this, R.string.Str_NUll,EmailStr, "");
		dialog.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
			@Override
			public void click(String strInput) {
				if (strInput == null)
					return;
				if (strInput.isEmpty())
					return;
				tv_Email.setText(strInput);
				AppIC.SData().setStringData("myInfo_Email", strInput);
			}
			
		});
		dialog.show();
		mCurDialogEmail = dialog;
	}
    private void showDialog_inputQQ() {
    	// Same pattern as email: the dialog is prefilled from the store, and only non-empty input
    	// reaches the view and the myInfo_QQ key.
    	QQStr = AppIC.SData().getStringData("myInfo_QQ") ;
		Vw_Dialog_Input dialog = new Vw_Dialog_Input(this, R.string.Str_NUll,QQStr, "");
		dialog.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
			@Override
			public void click(String strInput) {
				if (strInput == null)
					return;
				if (strInput.isEmpty())
					return;
				tv_QQ.setText(strInput);
				AppIC.SData().setStringData("myInfo_QQ", strInput);
			}
		});
		dialog.show();
		mCurDialogQQ = dialog;
	}
	/**
	 * Follows the email pattern, but on the myInfo_Phone key.
	 */
	@SuppressWarnings("unused")
	private void showDialog_inputPhone() {
    	phoneStr = AppIC.SData().getStringData("myInfo_Phone") ;
		Vw_Dialog_Input dialog = new Vw_Dialog_Input(this, R.string.Str_NUll,phoneStr, "");
		dialog.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
			@Override
			public void click(String strInput) {
				if (strInput == null)
					return;
				if (strInput.isEmpty())
					return;
				tv_phone.setText(strInput);
				AppIC.SData().setStringData("myInfo_Phone", strInput);
			}
		});
		dialog.show();
		mCurDialogphone = dialog;
	}

	/**
	 * Starts from the stored gender and is set to "0" or "1" by the radio listener before being
	 * stored.
	 */
	String SexStr = null;

	/**
	 * Cancels any earlier gender dialog, so only one is held. The stored gender is checked before
	 * the listener is attached, so that initial check neither writes the store nor closes the
	 * dialog.
	 */
	private void GenderDialog(){//性别
		if(dialog!=null){
			dialog.cancel();
		}
		View contentView = this.getLayoutInflater().inflate(R.layout.vw_dialog_gender, null);
		dialog=new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg);
		 SexStr = AppIC.SData().getStringData("myInfo_gender");
		if(SexStr.equals("0"))
			rg.check(R.id.rbtn_man);
		else
			rg.check(R.id.rbtn_woman);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			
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
				AppIC.SData().setStringData("myInfo_gender", SexStr);
				// Any change of selection stores the value and closes the dialog; a tap outside
				// closes it without a change.
				dialog.cancel();
			}
		});
		// The MATCH_PARENT width and WRAP_CONTENT height set on params take effect here, so the
		// dialog spans the window width.
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	//底部弹窗点击事件 
    protected void options() {
        ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder();
        dialog.setCancelable(false);
        dialog.addSheetItem(getResources().getString(R.string.strId_photo_graph), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                		    photograph();
                            }
                        })
                .addSheetItem(getResources().getString(R.string.strId_album), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                            	selectPictureFromAlbum();
                            }
                        }).show();  
    }  
  
    /**
     * Set by photograph and read by the PHOTOGRAPH branch of onActivityResult to find the picture.
     * It begins with a separator, so joining it to a directory by plain concatenation yields a
     * valid path.
     */
    public static String imageName;
// 拍照设置 
	private void photograph() {
		imageName = File.separator + getStringToday() + ".jpg";
		// 调用照相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// onActivityResult repeats this same storage-state check to choose the directory, so the
		// two must agree for the picture to be found.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageName)));
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.getFilesDir(), imageName)));
		}
		startActivityForResult(intent, PHOTOGRAPH);
	}
	//相册设置
	private void selectPictureFromAlbum() {
		Intent intent1 = new Intent(Intent.ACTION_PICK, null);
		intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
		startActivityForResult(intent1, PHOTOZOOM);
	}
	/*
	 * 当前时间字符串，用作拍照文件名
	 */
	@SuppressLint("SimpleDateFormat")
	private String getStringToday() {
		// Fourteen digits from year down to seconds, used as the camera file name.
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentTime = format.format(date);
		return currentTime;
	}
	
	private void startPhotoZoom(Uri uri, int outputX, int outputY,
			Uri path) {
		// Asks the system crop action for a 1:1 crop scaled to outputX by outputY. With
		// return-data false the JPEG is written to the given path instead of being returned in the
		// intent, and the result arrives as PHOTORESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX,aspectY used by cropping frame aspect ratio
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// output image X,Y size
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESULT);
	}
	/**
	 * Crop target path, set by the PHOTOGRAPH or PHOTOZOOM branch and read by the PHOTORESULT
	 * branch on a later call.
	 */
	private String path;
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult()...");
		if (resultCode == NONE) {
			return;
		}
		// The camera branch comes before the data null check because the picture is located
		// through imageName, not through the returned intent.
		if (requestCode == PHOTOGRAPH) {// 拍照
			// 设置文件保存路径这里放在跟目录下
			File picture = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				picture = new File(Environment.getExternalStorageDirectory() + imageName);
				if (!picture.exists()) {
					picture = new File(Environment.getExternalStorageDirectory()+ imageName);
				}
			} else {
				picture = new File(this.getFilesDir() + imageName);
				if (!picture.exists()) {
					picture = new File(this.getFilesDir() + imageName);
				}
			}
			// The crop target is a fresh path kept in the field. The PHOTORESULT branch reads it
			// back, so it must be set before the crop starts.
			path = PhotoUtil.getPath(this);
			if (TextUtils.isEmpty(path)) {
				Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
				return;
			}
			Uri filePath = UriPathUtils.getUri(this, path);
			this.startPhotoZoom(Uri.fromFile(picture), PICTURE_WIDTH,
					PICTURE_HEIGHT, filePath);
		}
		// Past this point the PHOTOZOOM and PHOTORESULT branches run only when an intent came
		// back.
		if (data == null) {
			return;
		}
		if (requestCode == PHOTOZOOM) {// 选择相册
			// The picked image URI from data.getData() is the crop source, and a newly generated
			// path becomes the crop target.
			path = PhotoUtil.getPath(this);
			if (TextUtils.isEmpty(path)) {
				Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
				return;
			}
			Uri filePath = UriPathUtils.getUri(MineInfoActivity.this,path);
			this.startPhotoZoom(data.getData(), PICTURE_WIDTH, PICTURE_HEIGHT,
					filePath);
		}
		if (requestCode == PHOTORESULT) {// 手机存放了剪辑后的图片
			// The path is stored before decoding, so Bitmap_path is set even when the decode below
			// returns null.
			AppIC.SData().setStringData("Bitmap_path", path);
			
			final Bitmap bitmap = PhotoUtil.convertToBitmap(path, PICTURE_WIDTH, PICTURE_HEIGHT);
			if (bitmap == null) return;// the crop wrote no picture
			// The avatar is hidden and the progress animation shown; the new bitmap appears only
			// when the countdown in progress_view_on ends.
			iv_Photo.setVisibility(View.GONE);
			progress_view_on(bitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			// PNG is lossless, so the quality argument 80 is ignored. With Base64.DEFAULT the
			// encoded string contains line breaks.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);    
			byte[] b = baos.toByteArray();    
			String imageStr = Base64.encodeToString(b, Base64.DEFAULT); 
			SharedPreferences shared = getSharedPreferences("Head_portrait", Activity.MODE_PRIVATE); 
	        SharedPreferences.Editor edit = shared.edit(); 
	        edit.putString("image", imageStr);       
	        // commit writes synchronously, so the image is saved under "image" in Head_portrait
	        // before UserPictureLoad is called.
	        edit.commit();

			if (bitmap != null) {//设置头像
			  UserInfo_Ctr.UserPictureLoad(this);

			}
		}
		// The early returns above skip this call.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 /**
	  * Each call builds a new timer from 10 * 1000 and 1 * 1000 and stores it in CDTimer. When it
	  * finishes, the progress is hidden, the avatar is shown again and the bitmap is set on it.
	  */
	 private void progress_view_on(final Bitmap bitmap) {
   	  iv_progress.setVisibility(View.VISIBLE);
   	  CDTimer = new L4CDownTimer(10 * 1000, 1 * 1000);
   	  CDTimer.setOnFinishListener(new CDownTimer.OnFinishListener() {
			@Override
			public void OnEnd() {
				iv_progress.setVisibility(View.GONE); 
				iv_Photo.setVisibility(View.VISIBLE);
				iv_Photo.setImageBitmap(bitmap); // 设置图片显示
				}
			});
   	  CDTimer.start();
   	   }
	     /**
	      * Registered by showDialog_inputName after usrinf. username() shows the UserName key and
	      * sets the hook icon, the same as update_View does for a non-empty UserName.
	      */
	     UserInfo_Ctr.HttpCallBackUser httpcallback= new UserInfo_Ctr.HttpCallBackUser(){
   		@Override
   		public void username() {
       		String UserName = AppIC.SData().getStringData("UserName");
    		tv_name.setText(UserName);
			img_name.setImageResource(R.drawable.hook_s);

    		}
   		
   	};

}
