package com.sellero.tjdmain.ui_page.subActiity;

import static com.melroRen.tjdmain.BandTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BandTestSupport;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.Health_FunSwitch;
import com.melroRen.tjdmain.services.NotiPushService;
import com.sellero.comm.views.PickerView;
import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.zzaro.R;
import com.tjd.tjdmain.devices.band.StandInBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The band's settings screens, run against the stand-in band. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsScreensTest {

    StandInBand band;

    @Before
    public void connect() {
        band = BandTestSupport.connect();
    }

    /**
     * Builds and sets up the activity with the given intent (null for none), then idles so work
     * posted during setup has finished before the test inspects the screen.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /** A drag on the picker moving the selection by rows. */
    static void pick(PickerView pv, int rows) {
        // Splits the view height into five rows; the drag starts three rows down and ends rows
        // rows higher, so a negative count drags the other way. With a 500 px picker, h is 100,
        // and rows 2 moves from y 300 to y 100.
        float h = pv.getHeight() / 5f;
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, h * 3, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, h * 3 - rows * h, 0));
    }

    static void press(Activity a, int id) {
        View v = a.findViewById(id);
        // Marks the view pressed during the click, as a real tap would.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        // Idling after each click lets the command reach the band and its reply be handled before
        // the next step.
        idle();
    }

    @Test
    public void displayItemsAreReadToggledAndSaved() {
        PA_BractletSettActivity a = start(PA_BractletSettActivity.class, null);
        // The second display item is checked when the screen opens, before any change.
        assertTrue(((CompoundButton) a.findViewById(R.id.cb_call_reminder2)).isChecked());
        press(a, R.id.cb_call_reminder2);
        press(a, R.id.cb_call_reminder8);
        press(a, R.id.btn_right);
        // Two toggles and a save leave byte 1 of setting 0x08 at 0xBE; & 0xFF turns the signed
        // byte into 0 to 255 so it compares with 0xBE (190).
        assertEquals(0xBE, band.settings.get(0x08)[1] & 0xFF);
        assertTrue(a.isFinishing());
    }

    @Test
    public void functionSwitchesAreSentAndKeptAfterTheBandsReply() {
        // Seeds the saved sedentary interval as 1 hour 30 minutes, which the screen then shows as
        // "1 30".
        new SharedPreferenceUtil(RuntimeEnvironment.getApplication()).setSedHour("1");
        new SharedPreferenceUtil(RuntimeEnvironment.getApplication()).setSedMinute("30");
        PA_FunctionActivity a = start(PA_FunctionActivity.class, null);
        assertEquals("1 30", ((TextView) a.findViewById(R.id.sed_tt_hour)).getText() + " " + ((TextView) a.findViewById(R.id.sed_tt_minute)).getText());
        assertFalse(((CompoundButton) a.findViewById(R.id.cb_fun2)).isChecked());
        press(a, R.id.cb_fun2);
        // Switching fun2 on sends the sedentary interval at once as setting 0x0B: 1 × 60 + 30 = 90
        // minutes, the same hours × 60 + minutes value sedentaryIntervalIsSentAndKept checks.
        assertArrayEquals(new byte[]{90}, band.settings.get(0x0B));
        press(a, R.id.cb_fun6);
        press(a, R.id.btn_right);
        // Only the bits under mask 0x64 in byte 1 of setting 0x07 are compared; after fun2 and
        // fun6 are switched on they must equal 0x44.
        assertEquals(0x44, band.settings.get(0x07)[1] & 0x64);
        // The phone's copy of the switches is stored per band address and is read after the band's
        // reply has been handled.
        Health_FunSwitch.FunSwitchData d = Health_FunSwitch.GetSwitchData(a, band.Id("mac"));
        assertTrue(d.mSW_sed && d.mSW_antilost && !d.mSW_drink);
        assertTrue(a.isFinishing());
    }

    @Test
    public void timedHeartRateIsSavedOnTheBandAndReadBack() {
        // Two rounds: the first press turns timed heart rate on (on = 1); the second, on a screen
        // that read it back as on, turns it off (on = 0).
        for (int on = 1; on >= 0; on--) {
            PA_FunctionActivity a = start(PA_FunctionActivity.class, null);
            press(a, R.id.cb_hrtTiming);
            press(a, R.id.btn_right);
            assertArrayEquals(new byte[]{(byte) on}, band.settings.get(0x1A));
            // A new screen must show the state read back from the band.
            a = start(PA_FunctionActivity.class, null);
            assertEquals(on == 1, ((CompoundButton) a.findViewById(R.id.cb_hrtTiming)).isChecked());
        }
    }

    @Test
    public void drinkIntervalUnderTenMinutesIsRefused() {
        PA_DrinkWaterActivity a = start(PA_DrinkWaterActivity.class, null);
        // Dragging both pickers by -5 rows aims for the shortest interval, which the screen
        // refuses with a toast.
        pick((PickerView) a.findViewById(R.id.minute_pv), -5);
        pick((PickerView) a.findViewById(R.id.second_pv), -5);
        press(a, R.id.tt_right_com);
        assertEquals(a.getString(R.string.strId_tixing_time), ShadowToast.getTextOfLatestToast());
        // Setting 0x0A still holds 0x3C after the refusal, so no new interval was sent.
        assertArrayEquals(new byte[]{0x3C}, band.settings.get(0x0A));
        pick((PickerView) a.findViewById(R.id.minute_pv), 2);
        pick((PickerView) a.findViewById(R.id.second_pv), 3);
        press(a, R.id.tt_right_com);
        // The accepted interval goes out as one byte, 150, and hour "2" is kept in preferences;
        // (byte) 150 is negative in Java, and the array compare matches it exactly.
        assertArrayEquals(new byte[]{(byte) 150}, band.settings.get(0x0A));
        assertEquals("2", new SharedPreferenceUtil(a).getDrinkHour());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sedentaryIntervalIsSentAndKept() {
        PA_SedentaryActivity a = start(PA_SedentaryActivity.class, null);
        pick((PickerView) a.findViewById(R.id.minute_pv), 1);
        pick((PickerView) a.findViewById(R.id.second_pv), 2);
        // Reads back whichever hour and minute the pickers landed on instead of fixing them in
        // advance.
        int h = Integer.parseInt(((TextView) a.findViewById(R.id.tt_right_hour)).getText().toString());
        int m = Integer.parseInt(((TextView) a.findViewById(R.id.tt_right_minute)).getText().toString());
        press(a, R.id.tt_right_com);
        assertTrue(h * 60 + m >= 10);
        // The band must hold the total in minutes, for example 0 h 20 min gives 20. Only byte 0 is
        // compared, as an unsigned value, so totals up to 255 fit.
        assertEquals(h * 60 + m, band.settings.get(0x0B)[0] & 0xFF);
        assertTrue(a.isFinishing());
    }

    @Test
    public void alarmListSwitchesAndEditor() {
        PA_AlarmClockActivity list = start(PA_AlarmClockActivity.class, null);
        press(list, R.id.cb_clock1);
        // Switching alarm 1 on writes 1 to byte 1 of the band's record for slot 1 and saves the
        // switch on the phone.
        assertEquals(1, band.alarms.get(1)[1]);
        assertTrue(Health_Clock.GetTempClockAllData(list, band.Id("mac")).mSW1);
        // Two switches before the band answers the first: each reply saves its own alarm.
        for (int id : new int[]{R.id.cb_clock3, R.id.cb_clock4}) {
            list.findViewById(id).setPressed(true);
            list.findViewById(id).performClick();
        }
        // One idle then handles both replies.
        idle();
        Health_Clock.ClockAllData both = Health_Clock.GetTempClockAllData(list, band.Id("mac"));
        assertTrue(both.mSW3 && both.mSW4);
        // Row clock_lay_three holds the views of slot 2, so clicking it opens the editor on slot
        // 2.
        assertEquals(list.findViewById(R.id.clock_tv_hour2), list.findViewById(R.id.clock_lay_three).findViewById(R.id.clock_tv_hour2));
        press(list, R.id.clock_lay_three);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(2, edit.getIntExtra("clock_id", -1));

        // The editor opens with the list's intent; hour 6, minute 45 and the week7 checkbox are
        // set before saving.
        PA_AddClockActivity a = start(PA_AddClockActivity.class, edit);
        ((NumberPicker) a.findViewById(R.id.np_hour)).setValue(6);
        ((NumberPicker) a.findViewById(R.id.np_minute)).setValue(45);
        a.findViewById(R.id.cb_week7).performClick();
        press(a, R.id.btn_right);
        // The sent record starts with slot number 2 and ends with hour 6 and minute 45.
        assertArrayEquals(new byte[]{2, 0, 1, 10, 0x7F, 6, 45}, band.alarms.get(2));
        assertTrue(a.isFinishing());
        // The list's saved copy now holds the new time as two-digit strings.
        Health_Clock.ClockAllData all = Health_Clock.GetTempClockAllData(list, band.Id("mac"));
        assertEquals("06", all.mHour2);
        assertEquals("45", all.mMinute2);
    }

    @Test
    public void addOpensTheEditorOnTheFirstFreeSlot() {
        PA_AlarmClockActivity list = start(PA_AlarmClockActivity.class, null);
        // Switching alarm 0 on puts slot 0 in use, so add picks slot 1.
        press(list, R.id.cb_clock0);
        press(list, R.id.img_add_clock);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("clock_id", -1));
        // Saving the editor unchanged still writes slot 1 and turns it on: byte 0 holds the slot
        // and byte 1 the switch.
        press(start(PA_AddClockActivity.class, edit), R.id.btn_right);
        assertEquals(1, band.alarms.get(1)[0]);
        assertEquals(1, band.alarms.get(1)[1]);
        assertTrue(Health_Clock.GetTempClockAllData(list, band.Id("mac")).mSW1);
    }

    @Test
    public void findBandRingsIt() {
        PA_FindDevActivity a = start(PA_FindDevActivity.class, null);
        press(a, R.id.btn_findme_dev);
        // The band records that it was told to ring, and the screen shows syn_img1.
        assertTrue(band.ringing);
        assertEquals(View.VISIBLE, a.findViewById(R.id.syn_img1).getVisibility());
    }

    @Test
    public void remoteCameraTakesAPhotoOnTheBandsShutter() {
        // The controller is kept so the screen can be paused later.
        ActivityController<PA_CameraAty> c = Robolectric.buildActivity(PA_CameraAty.class).setup();
        PA_CameraAty a = c.get();
        idle();
        // Opening the screen turns the band's camera mode on.
        assertTrue(band.cameraOn);
        // The shutter press on the band makes the screen take a photo and store its file path in
        // mLastPhoto.
        band.PressShutter();
        idle();
        assertNotNull(a.mLastPhoto);
        assertTrue(new File(a.mLastPhoto).exists());
        assertEquals(1, band.photosTaken);
        // Pausing the screen turns camera mode off again.
        c.pause();
        idle();
        assertFalse(band.cameraOn);
    }

    @Test
    public void notificationsOfSwitchedOnAppsReachTheBand() {
        PA_PushMsgActivity a = start(PA_PushMsgActivity.class, null);
        press(a, R.id.cb_WhatsApp);
        // Switching WhatsApp on saves 1 under pushMsg_WhatsApp.
        assertEquals(1, AppIC.SData().getIntData("pushMsg_WhatsApp"));
        NotiPushService s = Robolectric.setupService(NotiPushService.class);
        // Posts one notification from the switched-on app and one from an app never switched on;
        // only the first must reach the band.
        for (String pkg : new String[]{"com.whatsapp", "com.tencent.mm"}) {
            Notification n = new Notification.Builder(a, "m").setContentTitle("Ann").setContentText("See you at 6").build();
            s.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), 0));
        }
        idle();
        assertEquals(1, band.messages.size());
        // The band receives fields joined by colons, ending with the notification's title and
        // text.
        assertEquals("08:03:Ann:See you at 6", band.messages.get(0));
    }
}
