/*
 * Drives the account screens against StandInServer with Robolectric: each test starts the server,
 * picks a fresh phone number and works the screens through their views and dialogs. Server replies
 * arrive on other threads, so the tests wait with await, which also advances the main looper;
 * BandTestSupport.loggedIn puts a registered user into AppIC.SData when a screen needs one. The
 * dialog helpers act on the latest dialog, so each must run right after the click that opens it.
 * Where a band is connected, the tests read what a screen sent from StandInBand's settings.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import static com.melroRen.tjdmain.BandTestSupport.await;
import static com.melroRen.tjdmain.BandTestSupport.idle;
import static com.melroRen.tjdmain.BandTestSupport.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BandTestSupport;
import com.melroRen.tjdmain.Constants;
import com.sellero.comm.views.PickerView;
import com.sellero.comm.views.Vw_Dialog_Input;
import com.sellero.tjdmain.utils.Check;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.tjd.server.StandInServer;
import com.tjd.tjdmain.devices.band.StandInBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, phone change, password recovery, profiles, step goal, about and help, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    String phone;

    @Before
    public void server() throws Exception {
        StandInServer.Start();
        // Four digits from 1000 to 9998 follow a fixed prefix, giving an 11-digit number that
        // differs between tests.
        phone = "1390000" + (int) (1000 + Math.random() * 8999);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into the open input dialog and presses its OK. */
    static void input(String s) {
        Vw_Dialog_Input d = (Vw_Dialog_Input) ShadowDialog.getLatestDialog();
        d.mEdit.setText(s);
        ((ViewGroup) d.mEdit.getParent()).getChildAt(2).performClick();
        idle();
    }

    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the row's one-wheel dialog and picks the value. */
    static void wheel(Activity a, int row, int value) {
        a.findViewById(row).performClick();
        ((android.widget.NumberPicker) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0)).setValue(value);
        ok();
    }

    /** Picks 5 January 1990 on the row's date dialog, then opens it again and gives the year it opens on. */
    static int birthdayReopensOn(Activity a) {
        a.findViewById(R.id.rl_birthday).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1990, 0, 5);
        ok();
        assertEquals("01-05-1990", text(a, R.id.tv_birthday));
        a.findViewById(R.id.rl_birthday).performClick();
        // The year the dialog reopens on shows whether the picked date was kept.
        return ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear();
    }

    @Test
    public void loginWithPhoneAndSmsCode() throws Exception {
        BandTestSupport.loggedIn(phone);
        BandTestSupport.Post("/user/infoPost", "UserID=" + AppIC.SData().getStringData("U_UsrId") + "&key="
                + AppIC.SData().getStringData("U_key") + "&UserName=Ann&Gender=0&Height=158CM&Weight=49KG");
        // Clearing the key makes the login screen sign in anew, while the profile posted above
        // stays on the server.
        AppIC.SData().setStringData("U_key", "");
        PA_LoginActivity a = Robolectric.buildActivity(PA_LoginActivity.class).setup().get();
        type(a, R.id.ed_login_uname, "12345");
        a.findViewById(R.id.tt_ver_code).performClick();
        // A five-digit number is rejected with a toast before any request is made.
        assertEquals(a.getString(R.string.strId_correct_phone), ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_login_uname, phone);
        a.findViewById(R.id.tt_ver_code).performClick();
        // The code label ends in s once its countdown runs; 5 s more of looper time then reads
        // 55s.
        await(() -> StandInServer.SmsTo(phone) != null && text(a, R.id.tt_ver_code).endsWith("s"));
        idleFor(5000);
        assertEquals("55s", text(a, R.id.tt_ver_code));

        type(a, R.id.ed_ver_code, "wrong");
        a.findViewById(R.id.lay_login).performClick();
        // Moves the looper a little over 3 s, then waits for the server's toast about the wrong
        // code.
        idleFor(3100);
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.ed_ver_code, StandInServer.SmsTo(phone));
        a.findViewById(R.id.lay_login).performClick();
        idleFor(3100);
        await(a::isFinishing);
        // Success stores a key, starts MainActivity and finishes the login screen.
        assertTrue(!AppIC.SData().getStringData("U_key").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        MineInfoActivity profile = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        assertEquals("158CM", text(profile, R.id.tv_height));
        // The posted Gender=0 shows as the male string.
        assertEquals(profile.getString(R.string.strId_male), text(profile, R.id.tv_gender));
        PA_MineInfoActivity personal = Robolectric.buildActivity(PA_MineInfoActivity.class).setup().get();
        assertEquals("158CM 49KG", text(personal, R.id.tv_height) + " " + text(personal, R.id.tv_weight));
        StandInBand band = BandTestSupport.connect();
        personal.findViewById(R.id.rl_unit).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        personal = Robolectric.buildActivity(PA_MineInfoActivity.class).setup().get();
        // Entry 0 of the unit list switches to imperial: 158 cm is 62.2 in, shown as 5'2", and 49
        // kg is about 108 lb.
        assertEquals("5'2\"ft-in 108LB", text(personal, R.id.tv_height) + " " + text(personal, R.id.tv_weight));
        personal.findViewById(R.id.rl_height).performClick();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((android.widget.NumberPicker) wheels.getChildAt(1)).setValue(9);
        ok();
        // The byte is masked with 0xFF because Java bytes are signed and 175 is above 127.
        assertEquals(175, band.settings.get(0x0D)[1] & 0xFF);
        personal = Robolectric.buildActivity(PA_MineInfoActivity.class).setup().get();
        assertEquals("5'9\"ft-in", text(personal, R.id.tv_height));
    }

    @Test
    public void registerThenTheProfileOpens() throws Exception {
        PA_RegisterActivity a = Robolectric.buildActivity(PA_RegisterActivity.class).setup().get();
        type(a, R.id.ed_register_uname, phone);
        a.findViewById(R.id.tt_ver_code).performClick();
        await(() -> StandInServer.SmsTo(phone) != null);
        type(a, R.id.ed_ver_code, StandInServer.SmsTo(phone));
        a.findViewById(R.id.lay_register).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MineInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!AppIC.SData().getStringData("U_UsrId").isEmpty());
    }

    @Test
    public void phoneNumberChangesWithItsCode() throws Exception {
        BandTestSupport.loggedIn(phone);
        // The same four random digits under another prefix give a second number.
        String other = "1370000" + phone.substring(7);
        String key = AppIC.SData().getStringData("U_key");
        AppIC.SData().setStringData("U_key", "");
        SMSverActivity a = Robolectric.buildActivity(SMSverActivity.class).setup().get();
        type(a, R.id.ed_phone, other);
        a.findViewById(R.id.tt_ver_code).performClick();
        // Without a key the server answers the code request with "not logged in".
        await(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.lay_ensure).performClick();
        // Confirming with no code only shows the code toast and leaves Phone empty.
        assertEquals(a.getString(R.string.strId_vfcode), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppIC.SData().getStringData("Phone"));
        AppIC.SData().setStringData("U_key", key);
        a.findViewById(R.id.tt_ver_code).performClick();
        // Once the key is back, the code request stores U_vfcode, and the SMS sent to the new
        // number is typed in.
        await(() -> !AppIC.SData().getStringData("U_vfcode").isEmpty());
        type(a, R.id.ed_ver_code, StandInServer.SmsTo(other));
        a.findViewById(R.id.lay_ensure).performClick();
        idle();
        assertEquals(other, AppIC.SData().getStringData("Phone"));
    }

    @Test
    public void passwordIsRecoveredWithTheSmsCode() throws Exception {
        BandTestSupport.loggedIn(phone);
        PA_FindbackPWActivity a = Robolectric.buildActivity(PA_FindbackPWActivity.class).setup().get();
        type(a, R.id.ed_phone, phone);
        a.findViewById(R.id.tt_ver_code).performClick();
        await(() -> StandInServer.SmsTo(phone) != null);
        type(a, R.id.ed_ver_code, StandInServer.SmsTo(phone));
        type(a, R.id.ed_password, "abc123");
        a.findViewById(R.id.btn_right).performClick();
        await(a::isFinishing);
        // Logging in with the MD5 of the new password gets an ok reply, so the reset reached the
        // server.
        assertTrue(BandTestSupport.Post("/user/login", "PhNum=" + phone + "&PWCode=" + Check.getMD5("abc123")).contains("\"ok\""));
    }

    @Test
    public void profileIsFilledRenamedAndPosted() throws Exception {
        BandTestSupport.loggedIn(phone);
        MineInfoActivity a = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        // A positive height shows the photo view has been laid out.
        assertTrue(a.findViewById(R.id.iv_block_touxiang).getHeight() > 0);
        // A crop that wrote nothing leaves the photo as it was.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        a.findViewById(R.id.iv_block_touxiang).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // The first result returns a.png, which was never written; the second result carries no
        // data, and the stored image stays empty.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File(a.getFilesDir(), "a.png"))));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new android.content.Intent());
        assertEquals("", a.getSharedPreferences("Head_portrait", 0).getString("image", ""));
        a.findViewById(R.id.rl_Name).performClick();
        input("Ann");
        // The name is sent to the server, and await holds until the reply stores it under
        // UserName.
        await(() -> "Ann".equals(AppIC.SData().getStringData("UserName")));
        assertEquals("Ann", text(a, R.id.tv_Name));
        assertEquals(1990, birthdayReopensOn(a));
        a.findViewById(R.id.rl_Email).performClick();
        // Without an @ the address is refused with a toast when Next is pressed.
        input("ann.example.com");
        a.findViewById(R.id.first_tv_next).performClick();
        assertEquals(a.getString(R.string.strId_correct_email), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_Email).performClick();
        input("ann@example.com");
        a.findViewById(R.id.first_tv_next).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String info = BandTestSupport.Post("/user/info", "UserID=" + AppIC.SData().getStringData("U_UsrId") + "&key=" + AppIC.SData().getStringData("U_key"));
        // The server's copy of the profile shows the address was posted.
        assertTrue(info, info.contains("\"Email\":\"ann@example.com\""));
    }

    @Test
    public void personalDataAndUnitsGoToTheBand() {
        StandInBand band = BandTestSupport.connect();
        PA_MineInfoActivity a = Robolectric.buildActivity(PA_MineInfoActivity.class).setup().get();
        idle();
        // Wheel values are in the current units, here 180 cm and then 80 kg.
        wheel(a, R.id.rl_height, 180);
        wheel(a, R.id.rl_weight, 80);
        a.findViewById(R.id.rl_unit).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        idle();
        assertEquals(1, band.settings.get(0x0C)[2]);
        // In imperial units 80 kg is about 176.4 lb, shown as 176LB.
        assertEquals("5'11\"ft-in 176LB", text(a, R.id.tv_height) + " " + text(a, R.id.tv_weight));
        // In imperial units the weight wheel takes pounds: 200 lb is about 90.7 kg, shown as 90KG
        // after switching back.
        wheel(a, R.id.rl_weight, 200);
        a.findViewById(R.id.rl_unit).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals("90KG", text(a, R.id.tv_weight));
        a.findViewById(R.id.rl_unit).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // A name set here and a metric height kept from an earlier login, seen in imperial units.
        a.findViewById(R.id.rl_Name).performClick();
        input("Bob");
        AppIC.SData().setStringData("mineInfo_Height", "182");
        a = Robolectric.buildActivity(PA_MineInfoActivity.class).setup().get();
        assertEquals("Bob 5'11\"ft-in", text(a, R.id.tv_Name) + " " + text(a, R.id.tv_height));
        a.findViewById(R.id.rl_height).performClick();
        // Opening the height row first leaves the birthday dialog, opened after it, as the latest,
        // which is the one the helper acts on.
        assertEquals(1990, birthdayReopensOn(a));
        a.findViewById(R.id.rl_screen).performClick();
        // OK without turning the wheel sends 5 to the band and shows it on the row.
        ok();
        assertEquals(5, band.settings.get(0x26)[0]);
        assertEquals("5", text(a, R.id.tv_screen));
    }

    @Test
    public void stepGoalIsSavedAndSentAndTheBackArrowLeaves() {
        StandInBand band = BandTestSupport.connect();
        PA_TargetActivity a = Robolectric.buildActivity(PA_TargetActivity.class).setup().get();
        PickerView pv = a.findViewById(R.id.step_pv);
        int[] at = new int[2];
        a.findViewById(R.id.right_com).getLocationInWindow(at);
        // The confirm button's bottom must lie inside the window, so it can be reached on screen.
        assertTrue(at[1] + a.findViewById(R.id.right_com).getHeight() <= a.getWindow().getDecorView().getHeight());
        // A fifth of the picker's height; pressing at 3h and lifting at 2h drags the picker up by
        // one such step.
        float h = pv.getHeight() / 5f;
        pv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, h * 3, 0));
        pv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, h * 2, 0));
        a.findViewById(R.id.right_com).performClick();
        idle();
        // The goal goes in the last two bytes: 0x21 × 256 + 0x34 = 8500.
        assertArrayEquals(new byte[]{0, 0, 0x21, 0x34}, band.settings.get(0x25));
        PA_TargetActivity b = Robolectric.buildActivity(PA_TargetActivity.class).setup().get();
        pv = b.findViewById(R.id.step_pv);
        // The same drag on a new screen, reusing h from the first one.
        pv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, h * 3, 0));
        pv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, h * 2, 0));
        b.findViewById(R.id.Ibtn_left).performClick();
        assertTrue(b.isFinishing());
        // The back arrow leaves without saving the dragged value, so the goal is still the 8500
        // saved by the first screen.
        assertEquals("8500", new com.sellero.comm.views.calendar.SharedPreferenceUtil(b).getTargetStep());
    }

    @Test
    public void aboutAndHelp() {
        PA_AboutActivity a = Robolectric.buildActivity(PA_AboutActivity.class).setup().get();
        assertEquals(a.getString(R.string.app_name), text(a, R.id.tv_app_name));
        assertEquals("1.0", text(a, R.id.tv_version));
        PA_HelpActivity h = Robolectric.buildActivity(PA_HelpActivity.class).setup().get();
        // The help page loads from Constants.EXTRANET under /helps/Help_en.html.
        assertEquals(Constants.EXTRANET + "/helps/Help_en.html", shadowOf((WebView) h.findViewById(R.id.webview_help)).getLastLoadedUrl());
    }
}
