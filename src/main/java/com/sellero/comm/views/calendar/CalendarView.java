/*
 * Hosts a platform CalendarView as an activity's whole screen. It closes with the result on the
 * first day change, so a single tap both picks and returns.
 */
package com.sellero.comm.views.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.Calendar;

/**
 * Picks a day: started with the shown date in extra "date", it answers RESULT_OK with the
 * picked one, in the same form, in extra "Date". Days after today cannot be picked.
 */
public class CalendarView extends Activity {

    public android.widget.CalendarView mCalendar;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        mCalendar = new android.widget.CalendarView(this);
        mCalendar.setMaxDate(System.currentTimeMillis());
        String date = getIntent().getStringExtra("date");
        if (date != null) {
            // The incoming text goes through L4DateUtils.getDate_1to01 and then
            // java.sql.Date.valueOf, which throws IllegalArgumentException if the result is not in
            // its year-month-day form.
            mCalendar.setDate(java.sql.Date.valueOf(L4DateUtils.getDate_1to01(date)).getTime());
        }
        mCalendar.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView v, int year, int month, int day) {
                // The widget's month counts from 0, hence the +1; no part is zero-padded.
                setResult(RESULT_OK, new Intent().putExtra("Date", year + "-" + (month + 1) + "-" + day));
                finish();
            }
        });
        setContentView(mCalendar);
    }
}
