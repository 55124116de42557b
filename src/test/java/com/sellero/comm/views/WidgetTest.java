/*
 * Checks widget behaviour the screens depend on: the wheel and choice dialogs, the date picker
 * screen, the timed progress dialog, the run clock and the history list. Dialogs are found through
 * ShadowDialog.getLatestDialog and clicked directly, and timed behaviour is driven by moving the
 * main looper clock forward. Results are added to the got list, which is new and empty in each
 * test.
 */
package com.sellero.comm.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.comm.views.wheel.WVDialogTwo;
import com.sellero.tjdmain.utils.Timeutils;
import com.sellero.zzaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The rules of the app's widgets that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    final List<String> got = new ArrayList<>();

    @Test
    public void wheelAndChoiceDialogsReportValuesAndIds() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        WVDialogTwo w = new WVDialogTwo(act, "Height", -1, 100, 250, 0, 0, 70, 0, new String[]{"CM"});
        w.setOnOKClickListener((value, unit) -> got.add(value + unit));
        // Pressing OK without turning the wheel reports value and unit together, here 170 and CM.
        w.show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty third label leaves the list with two entries, and picking entry 1 reports the
        // id R.id.rbtn_b.
        Vw_Dialog_Rg3_Select r = new Vw_Dialog_Rg3_Select(act, "Unit", 1, "metric", "imperial", "");
        r.setOnOKClickListener(id -> got.add(id == R.id.rbtn_b ? "b" : "?"));
        r.show();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, d.getListView().getCount());
        shadowOf(d.getListView()).performItemClick(1);
        assertEquals(List.of("170CM", "b"), got);
    }

    @Test
    public void calendarAnswersThePickedDayInTheShownForm() {
        Activity cal = Robolectric.buildActivity(CalendarView.class,
                new Intent().putExtra("date", "2026-3-5")).setup().get();
        android.widget.CalendarView view = ((CalendarView) cal).mCalendar;
        // The listener is read from the private field of the view's delegate, since a day can't be
        // tapped here.
        android.widget.CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(
                ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        // The month argument is zero-based, so 2 is March; the result comes back unpadded as
        // 2026-3-1, in the same form as the date passed in.
        l.onSelectedDayChange(view, 2026, 2, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
        assertEquals("2026-3-1", shadowOf(cal).getResultIntent().getStringExtra("Date"));
        assertTrue(cal.isFinishing());
    }

    @Test
    public void progressEndsByItselfUnlessStopped() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Vw_Dialog_Progress.Start(act, null, 3000, () -> got.add("end"));
        // After 4 s of looper time the 3000 ms timeout has run its callback once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("end"), got);
        Vw_Dialog_Progress.Start(act, null, 3000, () -> got.add("late"));
        // Stopping before the timeout cancels it, so "late" is never added and the dialog is
        // closed.
        Vw_Dialog_Progress.Stop(act, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("end"), got);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void runClockCountsPausesAndGoesOn() {
        TextView tv = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        Timeutils t = new Timeutils(tv);
        t.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // puseTimer toggles: this first call pauses, so the 5 s that follow aren't counted.
        t.puseTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00:03", tv.getText().toString());
        t.puseTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        // The second call resumes the clock: 3 s + 62 s = 65 s, shown as 00:01:05.
        assertEquals("00:01:05", tv.getText().toString());
    }

    @Test
    public void historyRowsKeepTheirFieldsAndTakeAPlaceholder() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Vw_HistoryAdapter a = new Vw_HistoryAdapter(new LinkedList<>(), act);
        ListView lv = new ListView(act);
        lv.setAdapter(a);
        // A null row is accepted without error and clear removes it, so the count below is 1.
        a.add(null);
        a.clear();
        a.add(new Vw_HistoryAdapter.HistoryData("2026-12-14 07:00:00", "Run", "time", "km", "kcal", "00:30:00", "1.20", "36.60"));
        assertEquals(1, lv.getCount());
        TextView dist = a.getView(0, null, lv).findViewById(R.id.tt_distance_st);
        assertEquals("1.20", dist.getText().toString());
    }
}
