/*
 * Lets the user turn watch notifications on or off for each source: QQ, WeChat, calls, SMS and
 * several messaging apps. Each switch mirrors an int in AppIC.SData under a "pushMsg_" key, where
 * 1 means on and 0 off. configure_view first sets every switch from storage, then attaches one
 * shared listener that writes 1 or 0 back on each change. The bluetooth notification permission is
 * requested while the views are set up and again on every resume.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import com.sellero.tjdmain.utils.PermissionUtil;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.AppIC;

public class PA_PushMsgActivity extends Activity implements View.OnClickListener{
    public static final String TAG = "PA_PushMsgActivity";

    private ImageButton iBtn_left;
    /**
     * Each switch is bound in init_View. Its storage key is listed in both configure_view and the
     * listener, and the two must use the same name.
     */
    private Switch
            sw_QQ, sw_Wx, sw_Call,
            sw_Sms, sw_FaceBook, sw_TwitTer,
            sw_WhatsApp, sw_Line,sw_kakao,sw_FaceBook_Messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_pushmsg_main);// 指定显示的Layout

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
        // Runs on every resume, including the first one right after onCreate.
        PermissionUtil.onResume_Ask_BTNotiPermission(this);
    }

    public void init_data() {
    }

    public void init_View() {
        iBtn_left = (ImageButton) this.findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);

        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);

        // Layout ids do not all follow the field names, e.g. cb_call, cb_kakao and
        // cb_facebook_messenger.
        sw_QQ = (Switch) this.findViewById(R.id.cb_QQ);
        sw_Wx = (Switch) this.findViewById(R.id.cb_Wx);
        sw_Call = (Switch) this.findViewById(R.id.cb_call);
        sw_Sms = (Switch) this.findViewById(R.id.cb_Sms);
        sw_FaceBook = (Switch) this.findViewById(R.id.cb_FaceBook);
        sw_TwitTer = (Switch) this.findViewById(R.id.cb_TwitTer);
        sw_WhatsApp = (Switch) this.findViewById(R.id.cb_WhatsApp);
        sw_Line = (Switch) this.findViewById(R.id.cb_Line);
        sw_kakao = (Switch) this.findViewById(R.id.cb_kakao);
        sw_FaceBook_Messenger = (Switch) this.findViewById(R.id.cb_facebook_messenger);
        // Must come after every findViewById above, since it uses each switch field.
        configure_view();

        // Called once, after the switches are bound and loaded.
        PermissionUtil.DirectOpen_BTNotiPermission(this);
    }

    public void configure_data() {

    }

    public void configure_view() {
        // Only a stored value of exactly 1 turns the switch on. Any other value, such as 0 or 2,
        // leaves it off.
        if (AppIC.SData().getIntData("pushMsg_QQ") == 0x01)
            sw_QQ.setChecked(true);
        else
            sw_QQ.setChecked(false);

        if (AppIC.SData().getIntData("pushMsg_Wx") == 0x01)
            sw_Wx.setChecked(true);
        else
            sw_Wx.setChecked(false);

        if (AppIC.SData().getIntData("pushMsg_call") == 0x01)
            sw_Call.setChecked(true);
        else
            sw_Call.setChecked(false);

        if (AppIC.SData().getIntData("pushMsg_Sms") == 0x01)
            sw_Sms.setChecked(true);
        else
            sw_Sms.setChecked(false);

        if (AppIC.SData().getIntData("pushMsg_FaceBook") == 0x01)
            sw_FaceBook.setChecked(true);
        else
            sw_FaceBook.setChecked(false);

        if (AppIC.SData().getIntData("pushMsg_TwitTer") == 0x01)
            sw_TwitTer.setChecked(true);
        else
            sw_TwitTer.setChecked(false);

        if (AppIC.SData().getIntData("pushMsg_WhatsApp") == 0x01)
            sw_WhatsApp.setChecked(true);
        else
            sw_WhatsApp.setChecked(false);

        if (AppIC.SData().getIntData("pushMsg_Line") == 0x01)
            sw_Line.setChecked(true);
        else
            sw_Line.setChecked(false);

        // The key is "pushMsg_KakaoTalk", not the field name, and the listener writes the same
        // key.
        if (AppIC.SData().getIntData("pushMsg_KakaoTalk") == 0x01)
            sw_kakao.setChecked(true);
        else
            sw_kakao.setChecked(false);
        if (AppIC.SData().getIntData("pushMsg_FaceBook_Messenger") == 0x01)
            sw_FaceBook_Messenger.setChecked(true);
        else
            sw_FaceBook_Messenger.setChecked(false);

        // One listener serves all ten switches and picks the storage key by the view id of the
        // switch that changed.
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                switch (v.getId()) {
                    case R.id.cb_QQ:
                        // Writes only 0 or 1, so values saved from this screen always match the
                        // test in the loading code above.
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_QQ", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_QQ", 0x00);
                        break;
                    case R.id.cb_Wx:
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_Wx", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_Wx", 0x00);
                        break;
                    case R.id.cb_call:
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_call", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_call", 0x00);
                        break;
                    case R.id.cb_Sms:
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_Sms", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_Sms", 0x00);
                        break;
                    case R.id.cb_FaceBook:
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_FaceBook", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_FaceBook", 0x00);
                        break;
                    case R.id.cb_TwitTer:
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_TwitTer", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_TwitTer", 0x00);
                        break;
                    case R.id.cb_WhatsApp:
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_WhatsApp", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_WhatsApp", 0x00);
                        break;
                    case R.id.cb_Line:
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_Line", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_Line", 0x00);
                        break;
                    case R.id.cb_kakao:
                        // Must stay the same key as the one read for sw_kakao above, or the saved
                        // state would not load back.
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_KakaoTalk", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_KakaoTalk", 0x00);
                        break;
                    case R.id.cb_facebook_messenger:
                        if (isChecked)
                            AppIC.SData().setIntData("pushMsg_FaceBook_Messenger", 0x01);
                        else
                            AppIC.SData().setIntData("pushMsg_FaceBook_Messenger", 0x00);
                        break;
                }
            }
        };
        // Listeners are attached only after the initial setChecked calls, so loading the saved
        // state writes nothing back.
        sw_QQ.setOnCheckedChangeListener(checkedListener);
        sw_Wx.setOnCheckedChangeListener(checkedListener);
        sw_Call.setOnCheckedChangeListener(checkedListener);
        sw_Sms.setOnCheckedChangeListener(checkedListener);
        sw_FaceBook.setOnCheckedChangeListener(checkedListener);
        sw_TwitTer.setOnCheckedChangeListener(checkedListener);
        sw_WhatsApp.setOnCheckedChangeListener(checkedListener);
        sw_Line.setOnCheckedChangeListener(checkedListener);
        sw_kakao.setOnCheckedChangeListener(checkedListener);
        sw_FaceBook_Messenger.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void onClick(View v) {

        // Only the back button is handled here; the switches report through checkedListener
        // instead.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
