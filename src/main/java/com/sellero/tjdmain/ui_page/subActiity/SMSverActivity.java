/*
 * Verifies a new phone number by SMS code before saving it. Tapping the code label checks the
 * typed number against the stored "U_Phone" and a format check, then posts it to
 * Constants.USER_SMSVER. An "ok" reply stores the returned code under "U_vfcode" and starts a
 * 60-second countdown that locks the label. The typed code is checked both on every edit and on
 * the confirm tap, and a match saves the number under "Phone" and closes the screen. All values
 * pass through the AppIC.SData() string store, which init_View clears of any earlier code.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Toast;
import com.sellero.tjdmain.utils.Check;
import com.sellero.zzaro.R;
import com.squareup.okhttp.Request;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Constants;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 短信验证码
 */
public class SMSverActivity extends Activity implements View.OnClickListener {
    public static final String TAG="SMSverActivity";
    private Activity mActivity;
    private ImageButton iBtn_left;//返回
    private EditText ed_phone;
    private String  phoneStr=null;
    private EditText ed_ver_code;
    private TextView tvCode;
    private TimeCount time;
    private RelativeLayout rl_regsms;
    private RelativeLayout rl_ensure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smsver_main);
        init_View();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating tvCode after the screen is gone; time is
        // null if no code was ever requested.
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
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);
        ed_phone=(EditText)findViewById(R.id.ed_phone);//手机号码
        ed_ver_code=(EditText)findViewById(R.id.ed_ver_code);
        rl_regsms=(RelativeLayout)findViewById(R.id.lay_regsms);//验证
        rl_ensure=(RelativeLayout)findViewById(R.id.lay_ensure);//确定
        tvCode=(TextView)findViewById(R.id.tt_ver_code);
        tvCode.setOnClickListener(this);
        rl_regsms.setOnClickListener(this);
        rl_ensure.setOnClickListener(this);
        ed_ver_code.addTextChangedListener(new EditChangedListener());
        // Compared with the typed number on the code tap, so the number already on record cannot
        // be verified again.
        phoneStr=AppIC.SData().getStringData("U_Phone");//获取旧手机号码
        AppIC.SData().setStringData("U_vfcode","");// a code from an earlier visit matches nothing
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btn_left://back
                mActivity.finish();
                break;
            case R.id.tt_ver_code:// 验证码
                // A different number is required first; only then is its format checked, with
                // spaces removed, and the request sent.
                if (!phoneStr.equals(ed_phone.getText().toString()))
                {
                    if (Check.isLegalPhone(ed_phone.getText().toString().replace(" ", ""))){
                        UserInfoCode();
                    } else {
                        Vw_Toast.makeText(getResources().getString(R.string.strId_correct_phone)).show();
                    }
                }else{
                    Vw_Toast.makeText(getResources().getString(R.string.strId_verification_phone)).show();
                }
                break;

            case R.id.lay_ensure:
                String vfcode=AppIC.SData().getStringData("U_vfcode");
                String typedCode=ed_ver_code.getText().toString();
                // The empty check keeps an empty entry from matching the cleared code before any
                // code has arrived.
                if (!vfcode.isEmpty() && vfcode.equals(typedCode)) {
                    // Unlike the automatic match in EditChangedListener, this path only finishes
                    // and does not open MineInfoActivity.
                    AppIC.SData().setStringData("Phone",ed_phone.getText().toString().replace(" ", ""));
                    finish();
                }else{
                    Vw_Toast.makeText(getResources().getString(R.string.strId_vfcode)).show();
                }
                break;

            }
    }
    private void UserInfoCode(){
        // The request carries the stored user ID and key, the operation name and the number with
        // spaces removed; the reply goes to parseJsonusrinf.
        OkHttpClientManager.postAsyn(Constants.USER_SMSVER,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(TAG, "验证手机号失败---->" + request);
                        // A failed request only shows a network message; the countdown is not
                        // started, so the label stays tappable.
                        Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "验证手机号返回结果---->" + response);
                        parseJsonusrinf(response);
                    }
                },
                new OkHttpClientManager.Param("UserID", AppIC.SData().getStringData("U_UsrId")),
                new OkHttpClientManager.Param("key", AppIC
                        .SData().getStringData("U_key")),
                new OkHttpClientManager.Param("OP", "VfUserPhNum"),
                new OkHttpClientManager.Param("PhNum_new",ed_phone.getText().toString().replace(" ", ""))
        );

    }
    private void parseJsonusrinf(String meg){
        try {
            JSONObject jsonObject = new JSONObject(meg);
            // optString yields an empty string for a missing key, so a reply without "st" takes
            // the else branch and shows "inf", which may be empty.
            String retStr = jsonObject.optString("st");
            String inf = jsonObject.optString("inf");
            String vfcode = jsonObject.optString("vfcode");
            if (retStr.equals("ok")) {
                AppIC.SData().setStringData("U_vfcode",vfcode);
                // 60 * 1000 ms with a 1000 ms step, so the label counts down about once a second
                // for one minute.
                time = new TimeCount(60 * 1000L, 1000);
                time.start();
            } else {
                Vw_Toast.makeText(inf).show();
            }
        } catch (JSONException e) {
            // A malformed reply is only logged: no message, no stored code and no countdown.
            e.printStackTrace();
        }
    }
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            tvCode.setText(getResources().getString(R.string.strid_reacquire_code));
            // Clickability is restored only here, so a new code can be requested once the minute
            // runs out.
            tvCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvCode.setClickable(false);
            // Shows whole seconds left; for example 42,500 ms remaining gives 42500 / 1000 = 42,
            // shown as "42s".
            tvCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.d(TAG, "beforeTextChanged--------------->");
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.d(TAG, "onTextChanged--------------->");
        }
        @Override
        public void afterTextChanged(Editable s) {
            Log.d(TAG, "afterTextChanged--------------->");
            // Runs after every edit, so the code is accepted as soon as it is fully typed, without
            // a confirm tap.
            String typedCode=ed_ver_code.getText().toString();
            String vfcode=AppIC.SData().getStringData("U_vfcode");
            // Same rule as the confirm tap: a non-empty stored code must equal the input exactly.
            if (!vfcode.isEmpty() && vfcode.equals(typedCode)){
                AppIC.SData().setStringData("Phone",ed_phone.getText().toString().replace(" ", ""));
                // This automatic path opens MineInfoActivity before closing.
                startActivity(new Intent(SMSverActivity.this, MineInfoActivity.class));
                finish();
            }
        }
    }
}
