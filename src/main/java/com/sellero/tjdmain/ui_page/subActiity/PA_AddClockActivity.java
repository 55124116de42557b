/*
 * Loads the stored alarm of one slot for the band connected when the screen opens, and shows it in
 * three pickers and seven week checkboxes. On save it packs them into an AlarmClockData for
 * L4Command.AlarmClockSet. The local copy is written only after the band answers SetAlarmClock
 * with OK, through an app-wide result listener this screen replaces. The screen stays open until
 * then.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.ClockDaoImpl;
import com.sellero.tjdmain.ui_page.ErrShow;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;

/**
 * Edits one alarm clock (extras "clock_id" 0-4 and "clock_switch"): hour, minute, week days and
 * the interval of the repeat. Save sends it to the band and keeps it once the band confirms.
 */
public class PA_AddClockActivity extends Activity implements View.OnClickListener {

    static final int[] WEEK_IDS = {R.id.cb_week1, R.id.cb_week2, R.id.cb_week3, R.id.cb_week4, R.id.cb_week5,
            R.id.cb_week6, R.id.cb_week7};
    int clock_id, clock_switch;
    /**
     * tempAddr is read once, so the local record is stored under the address read at open; mRepeat
     * is carried through to the save unchanged.
     */
    String mRepeat, tempAddr;
    /**
     * Eight bytes: index 0 is not tied to a checkbox and is kept as loaded, while indexes 1 to 7
     * follow cb_week1 to cb_week7.
     */
    byte[] mWeeks;
    NumberPicker np_hour, np_minute, np_interval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_add_clock);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);
        clock_id = getIntent().getIntExtra("clock_id", 0);
        clock_switch = getIntent().getIntExtra("clock_switch", 0);
        tempAddr = L4M.GetConnectedMAC();
        ((ImageButton) findViewById(R.id.btn_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_right)).setOnClickListener(this);
        np_hour = Picker(R.id.np_hour, 0, 23);
        np_minute = Picker(R.id.np_minute, 0, 59);
        np_interval = Picker(R.id.np_interval, 1, 60);

        Health_Clock.ClockPageData td = Health_Clock.GetTempClockData(this, tempAddr, clock_id);
        mRepeat = TextUtils.isEmpty(td.mRepeat) ? "1" : td.mRepeat;
        // With no stored weeks, the default checks cb_week1 to cb_week6 and leaves cb_week7
        // unchecked.
        mWeeks = td.mWeeks == null ? new byte[]{0, 1, 1, 1, 1, 1, 1, 0} : td.mWeeks;
        np_hour.setValue(TextUtils.isEmpty(td.mHour) ? 0 : Integer.parseInt(td.mHour));
        np_minute.setValue(TextUtils.isEmpty(td.mMinute) ? 0 : Integer.parseInt(td.mMinute));
        // Empty stored fields give 00:00 and an interval of 10.
        np_interval.setValue(TextUtils.isEmpty(td.mInterval) ? 10 : Integer.parseInt(td.mInterval));
        for (int i = 0; i < 7; i++) ((CheckBox) findViewById(WEEK_IDS[i])).setChecked(mWeeks[i + 1] == 1);
    }

    NumberPicker Picker(int id, int min, int max) {
        NumberPicker p = (NumberPicker) findViewById(id);
        p.setMinValue(min);
        p.setMaxValue(max);
        return p;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                SaveClock();
                break;
        }
    }

    /** Sends the clock; on the band's "SetAlarmClock" it is kept for the band and the screen closes. */
    void SaveClock() {
        // Checkbox states are copied into mWeeks here, so the saved data follows the boxes, not
        // what was loaded.
        for (int i = 0; i < 7; i++) mWeeks[i + 1] = (byte) (((CheckBox) findViewById(WEEK_IDS[i])).isChecked() ? 1 : 0);
        final AlarmClock.AlarmClockData md = new AlarmClock.AlarmClockData();
        md.clockId_int = clock_id;
        md.clock_switch = clock_switch;
        md.interval = np_interval.getValue();
        md.weeks = mWeeks;
        md.hours = np_hour.getValue();
        md.minutes = np_minute.getValue();
        String rlt = L4Command.AlarmClockSet(md);
        // Any answer other than "OK" is shown through ErrShow.BTStMsg, and nothing is saved or
        // registered.
        if (!rlt.equals("OK")) {
            ErrShow.BTStMsg(this, rlt);
            return;
        }
        L4M.SetResultListener(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String rltcmd, final String rltdat, Object mObject) {
                // The listener sees every band result; anything other than SetAlarmClock with OK
                // is ignored, and the listener stays registered.
                if (!rltcmd.equals(L4M.SetAlarmClock) || !rltdat.equals(L4M.OK)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so later band results no longer reach this screen.
                        L4M.SetResultListener(null);
                        // Two-digit text, so 7 hours and 5 minutes are saved as "07" and "05".
                        String hour = String.format("%02d", md.hours), minute = String.format("%02d", md.minutes);
                        ClockDaoImpl dao = ClockDaoImpl.getInstance(PA_AddClockActivity.this);
                        String id = "" + clock_id, sw = "" + clock_switch, iv = "" + md.interval;
                        switch (clock_id) {
                            case 0: dao.SaveClock0_Data(tempAddr, id, sw, mRepeat, iv, mWeeks, hour, minute); break;
                            case 1: dao.SaveClock1_Data(tempAddr, id, sw, mRepeat, iv, mWeeks, hour, minute); break;
                            case 2: dao.SaveClock2_Data(tempAddr, id, sw, mRepeat, iv, mWeeks, hour, minute); break;
                            case 3: dao.SaveClock3_Data(tempAddr, id, sw, mRepeat, iv, mWeeks, hour, minute); break;
                            // Each slot has its own DAO method; any id other than 0 to 3 is saved
                            // through slot 4.
                            default: dao.SaveClock4_Data(tempAddr, id, sw, mRepeat, iv, mWeeks, hour, minute); break;
                        }
                        finish();
                    }
                });
            }
        });
    }
}
