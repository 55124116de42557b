/*
 * Runs phone-number sign-up in two steps. Tapping the code button checks the phone and posts it to
 * USER_REGISTER_CODE; on success a TimeCount countdown locks that button for the number of seconds
 * the server sends. Tapping register checks the phone again, shows a progress dialog, and when the
 * dialog ends posts the phone together with an MD5 of phone plus code. An "ok"/"login" reply saves
 * the user's name, id and key in AppIC.SData and opens MineInfoActivity. The activity's fields
 * hold the views, the running timer and the preference helper for all of these steps.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_Progress;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.tjdmain.utils.Check;
import com.sellero.tjdmain.utils.NetworkUtil;
import com.sellero.zzaro.R;
import com.squareup.okhttp.Request;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Constants;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PA_RegisterActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "PA_RegisterActivity";
    private TextView tvCode;
    private ImageButton iBtn_left;
    private Activity mActivity;
    private EditText ed_register_uname, ed_register_password, ed_ver_code;
    private RelativeLayout lay_register;
    /**
     * Null until the first good code response; each good response replaces it, and onDestroy
     * cancels it.
     */
    private TimeCount time;
    private SharedPreferenceUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_register_main);
        init_View();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to tvCode after the activity is gone.
        if (time != null) time.cancel();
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
    }

    public void init_View() {
        mActivity = this;
        sp = new SharedPreferenceUtil(mActivity);
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        ed_register_uname = (EditText) findViewById(R.id.ed_register_uname);
        ed_register_password = (EditText) findViewById(R.id.ed_register_password);
        ed_ver_code = (EditText) findViewById(R.id.ed_ver_code);
        lay_register = (RelativeLayout) findViewById(R.id.lay_register);
        tvCode = (TextView) findViewById(R.id.tt_ver_code);
        tvCode.setOnClickListener(this);
        lay_register.setOnClickListener(this);
        iBtn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: // 退出
                mActivity.finish();
                break;
            case R.id.lay_register:
                //进入网络注册
                if (Check.isLegalPhone(ed_register_uname.getText().toString().replace(" ", ""))) {
                    //先启动dialog 在注册
                    Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            UserRegisterPhone();
                        }
                    });
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_correct_phone)).show();
                }
                break;
            case R.id.tt_ver_code:
                // The same phone check guards the code request; while a countdown runs, TimeCount
                // keeps this view unclickable, so taps do not reach this branch.
                if (Check.isLegalPhone(ed_register_uname.getText().toString().replace(" ", ""))) {
                    UserRegisterCode();
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_correct_phone)).show();
                }
                break;
        }
    }

    public void init_data() {

    }

    public void configure_data() {

    }

    public void configure_view() {

    }

    /**
     * 手机登陆的回调
     *
     * @param result
     */
    private void parseJsonRegPhone(String result) {

        try {

            JSONObject json = new JSONObject(result);

            String status = json.optString("st");
            String inf = json.optString("inf");
            String usrid = json.optString("UserId");
            String key = json.optString("key");
            String UserName = json.optString("UserName");

            // Success needs both st "ok" and inf "login". An "ok" with any other inf, or any st
            // other than "ok" or "err", does nothing visible.
            if (status.equals("ok") && inf.equals("login")) {
                // Saved under the keys U_UserName, U_UsrId and U_key; optString gives an empty
                // string for any field the reply lacks.
                AppIC.SData().setStringData("U_UserName", UserName);
                AppIC.SData().setStringData("U_UsrId", usrid);
                AppIC.SData().setStringData("U_key", key);
                startActivity(new Intent(this, MineInfoActivity.class));
                mActivity.finish();
            } else if (status.equals("err")) {
                // On "err" the server's inf text is shown to the user unchanged.
                Vw_Toast.makeText(json.optString("inf")).show();
            }
        } catch (JSONException e) {

            // A reply that is not JSON is only printed, and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Posts PhNum, the fixed APPName and APPOP values, and VFCode to USER_REGISTER_PHONE. VFCode
     * is the MD5 of the phone text joined directly to the code, e.g. "13800000000" and "1234" hash
     * "138000000001234", so the code itself is never sent. Network errors show the strId_net_work
     * toast, and replies go to parseJsonRegPhone.
     */
    private void UserRegisterPhone() {
        //com.utils.okhttp 调接口回调json值
        OkHttpClientManager.postAsyn(Constants.USER_REGISTER_PHONE, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "手机号注册失败---->" + request);
                Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
            }

            @Override
            public void onResponse(String result) {
                // 返回结果含用户key，不写入日志
                Log.i(TAG, "手机号注册返回结果---->");

                // 传入json 作解析
                parseJsonRegPhone(result);
            }
        }
                , new OkHttpClientManager.Param("PhNum", ed_register_uname.getText().toString()),
                new OkHttpClientManager.Param("APPName", "lefun"),
                new OkHttpClientManager.Param("APPOP", "regvfcode"),
                new OkHttpClientManager.Param("VFCode", Check.getMD5(ed_register_uname.getText().toString()+ ed_ver_code.getText().toString() )));
    }

    /**
     * 注册验证码的回调
     * @param result
     */
    private void parseJsonRegCode(String result) {

        try {
            JSONObject json = new JSONObject(result);
            String status = json.optString("st");
            String inf = json.optString("inf");
            String times = json.optString("expires");
            // The phone is stored before st is checked, so U_Phone is written even when the server
            // answers "err".
            AppIC.SData().setStringData("U_Phone" ,ed_register_uname.getText().toString());
            int ti = 0;

            // A missing or empty expires leaves ti at 0. Only JSONException is caught around this
            // parse.
            if(!TextUtils.isEmpty(times)){
                ti = Integer.parseInt(times);
            }
            if (status.equals("ok") && inf.equals("vfcode")) {
                // Seconds become milliseconds with one tick per second, e.g. expires "60" gives a
                // 60000 ms countdown.
                time = new TimeCount(ti * 1000L, 1000);// 构造CountDownTimer对象
                time.start();

            } else if (status.equals("err")) {
                Vw_Toast.makeText(json.optString("inf")).show();

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Asks the server for a verification code. It posts the raw phone text, the same APPName/APPOP
     * pair as registration, and Inf as the literal text "null", then passes the reply to
     * parseJsonRegCode.
     */
    private void UserRegisterCode() {

        OkHttpClientManager.postAsyn(Constants.USER_REGISTER_CODE, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(TAG, "注册验证码获取失败---->" + request);
                        Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
                    }

                    @Override
                    public void onResponse(String result) {
                        Log.i(TAG, "注册验证码返回结果---->" + result);
                        parseJsonRegCode(result);
                    }
                },
                new OkHttpClientManager.Param("PhNum", ed_register_uname.getText().toString()),
                new OkHttpClientManager.Param("APPName", "lefun"),
                new OkHttpClientManager.Param("APPOP", "regvfcode"),
                new OkHttpClientManager.Param("Inf", "null"));
    }

    /**
     * Countdown that drives the code button's label; as an inner class it reaches tvCode and
     * getResources of the activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set again on every tick, so the button stays locked for the whole countdown.
            tvCode.setClickable(false);
            // Integer division drops the fraction, e.g. 59400 ms left shows "59s".
            tvCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label changes to the re-acquire text and the button
            // takes clicks again.
            tvCode.setText(getResources().getString(R.string.strid_reacquire_code));
            tvCode.setClickable(true);
        }
    }

    /**
     * Checks the network first; with no network it shows the same toast as a failed request, and
     * no request is sent.
     */
    private void new_user_register() {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            UserRegister();
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
        }

    }

    private void parseJsonReg(String result) {

        try {

            JSONObject json = new JSONObject(result);
            String status = json.optString("st");
            String inf = json.optString("inf");

            // Any st of "ok" counts as success here; inf is read but not checked.
            if (status.equals("ok")) {
                // The entered phone is saved through SharedPreferenceUtil.setU_Name before
                // PA_LoginActivity is opened.
                sp.setU_Name(ed_register_uname.getText().toString());
                Vw_Toast.makeText(getResources().getString(R.string.strId_reg_success)).show();
                startActivity(new Intent(this, PA_LoginActivity.class));
                mActivity.finish();
            } else if (status.equals("err")) {
                // An "err" reply always shows the fixed strId_reg_yi text, whatever the server put
                // in inf.
                Vw_Toast.makeText(getResources().getString(R.string.strId_reg_yi)).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the phone and the MD5 of the password (as PWCode) to USER_REGISTER, then passes the
     * reply to parseJsonReg.
     */
    private void UserRegister() {

        OkHttpClientManager.postAsyn(Constants.USER_REGISTER, new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(TAG, "用户名注册失败---->" + request);
                        Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
                    }

                    @Override
                    public void onResponse(String result) {
                        Log.i(TAG, "用户名注册返回结果---->" + result);
                        parseJsonReg(result);
                    }
                },
                new OkHttpClientManager.Param("PhNum", ed_register_uname.getText().toString()),
                new OkHttpClientManager.Param("PWCode", Check.getMD5(ed_register_password.getText().toString())));
    }

    /**
     * Returns false as soon as isLegalPhoneToast returns true; otherwise it returns the opposite
     * of what isValidatePwd returns.
     */
    private boolean reg_validate() {
        if (Check.isLegalPhoneToast(this, ed_register_uname.getText().toString().replace(" ", ""))) {
            return false;
        }
        return !Check.isValidatePwd(this, ed_register_password.getText().toString(), true);
    }
}
