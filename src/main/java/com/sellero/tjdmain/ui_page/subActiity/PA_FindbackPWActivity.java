/*
 * Resets an account password by phone in two requests. The code link sends the phone to
 * USER_LOGIN_CODE for an SMS code. The right button sends the phone, an MD5 of phone plus code and
 * an MD5 of the new password to the reset endpoint. Both requests go through Post, which shows the
 * server's error text, or shows success and closes the screen when the answer's inf is "password".
 * Input is checked with Check before any request; a failed check shows its own toast and sends
 * nothing.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melroRen.tjdmain.Constants;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.tjdmain.utils.Check;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.squareup.okhttp.Request;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new password for the phone's account: an SMS code is asked for the phone, then the phone, the
 * code and the new password are sent; done, the screen goes back to the login.
 */
public class PA_FindbackPWActivity extends Activity implements View.OnClickListener {

    /**
     * The fields are read afresh on each click, so later edits always count.
     */
    EditText ed_phone, ed_ver_code, ed_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_findback_pw);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_ver_code = (EditText) findViewById(R.id.ed_ver_code);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ((ImageButton) findViewById(R.id.btn_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tt_ver_code)).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Spaces are stripped once here, for both the check and the value sent, so a number typed
        // with spaces goes out without them.
        String phone = ed_phone.getText().toString().replace(" ", "");
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tt_ver_code:
                // An illegal phone has already shown a toast inside Check, so breaking here just
                // sends nothing.
                if (!Check.isLegalPhoneToast(this, phone)) break;
                Post(Constants.USER_LOGIN_CODE, new OkHttpClientManager.Param("PhNum", phone),
                        new OkHttpClientManager.Param("APPName", "lefun"), new OkHttpClientManager.Param("APPOP", "findpw"));
                break;
            case R.id.btn_right:
                // The phone is checked first; with a bad phone the password check never runs, so
                // only one toast appears.
                if (!Check.isLegalPhoneToast(this, phone) || !Check.isValidatePwd(this, ed_password.getText().toString(), true)) break;
                // Neither the code nor the password is sent as typed: VFCode is the MD5 of the
                // phone followed by the code, and PWCode is the MD5 of the password, both as
                // lower-case hex from Check.getMD5.
                Post(Constants.EXTRANET + "/user/resetPassword", new OkHttpClientManager.Param("PhNum", phone),
                        new OkHttpClientManager.Param("VFCode", Check.getMD5(phone + ed_ver_code.getText().toString())),
                        new OkHttpClientManager.Param("PWCode", Check.getMD5(ed_password.getText().toString())));
                break;
        }
    }

    /** The server's error is shown; a new password set closes the screen. */
    void Post(String url, OkHttpClientManager.Param... params) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Every transport failure gets the same network message, whichever request it was.
                Vw_Toast.makeText(getString(R.string.strId_net_work)).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    // An answer with st "err" shows the server's inf text as it is; otherwise the
                    // screen closes only when inf is "password", and any other answer shows
                    // nothing.
                    if (j.optString("st").equals("err")) {
                        Vw_Toast.makeText(j.optString("inf")).show();
                    } else if (j.optString("inf").equals("password")) {
                        Vw_Toast.makeText(getString(R.string.strId_success)).show();
                        finish();
                    }
                } catch (JSONException e) {
                    // not the server's answer
                }
            }
        }, params);
    }
}
