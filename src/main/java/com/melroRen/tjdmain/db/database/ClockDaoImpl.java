/*
 * Stores the alarm clocks the band confirms in a SQLite file, one row per band mac and clock id,
 * through a helper shared per application context. The five SaveClockN_Data methods all feed Save,
 * which packs the weekday flags into a digit string and replaces any earlier row; Get reads one
 * row back as six strings in column order, or null.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The band's five alarm clocks as last confirmed by it, one row per band and clock.
 */
public class ClockDaoImpl extends SQLiteOpenHelper {

    static ClockDaoImpl me;
    final Context mCtx;

    public static ClockDaoImpl getInstance(Context ctx) {
        // Keyed on the application context so every screen gets the same helper; the old one is
        // closed before a new one takes its place.
        if (me == null || me.mCtx != ctx.getApplicationContext()) {
            if (me != null) me.close();
            me = new ClockDaoImpl(ctx.getApplicationContext());
        }
        return me;
    }

    ClockDaoImpl(Context ctx) {
        super(ctx, "clock.db", null, 1);
        mCtx = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE clock (mac TEXT, clock_id TEXT, clock_switch TEXT, repeat TEXT, interval TEXT,"
                + " weeks TEXT, hour TEXT, minute TEXT, PRIMARY KEY (mac, clock_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Which row is written depends only on id; all five of these methods pass their arguments to
     * Save unchanged.
     */
    public void SaveClock0_Data(String mac, String id, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        Save(mac, id, sw, repeat, interval, weeks, hour, minute);
    }

    public void SaveClock1_Data(String mac, String id, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        Save(mac, id, sw, repeat, interval, weeks, hour, minute);
    }

    public void SaveClock2_Data(String mac, String id, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        Save(mac, id, sw, repeat, interval, weeks, hour, minute);
    }

    public void SaveClock3_Data(String mac, String id, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        Save(mac, id, sw, repeat, interval, weeks, hour, minute);
    }

    public void SaveClock4_Data(String mac, String id, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        Save(mac, id, sw, repeat, interval, weeks, hour, minute);
    }

    /** Keeps the clock, in place of the band's earlier one with its id; weeks as eight digits. */
    void Save(String mac, String id, String sw, String repeat, String interval, byte[] weeks, String hour, String minute) {
        StringBuilder w = new StringBuilder();
        // Each flag equal to 1 becomes '1' and any other value '0', one digit per byte in array
        // order, so {1,0,0,0,0,0,1,0} is stored as "10000010".
        for (byte b : weeks) w.append(b == 1 ? '1' : '0');
        ContentValues v = new ContentValues();
        v.put("mac", mac);
        v.put("clock_id", id);
        v.put("clock_switch", sw);
        v.put("repeat", repeat);
        v.put("interval", interval);
        v.put("weeks", w.toString());
        v.put("hour", hour);
        v.put("minute", minute);
        // With mac and clock_id as the primary key, saving an existing clock deletes its old row
        // and inserts this one.
        getWritableDatabase().insertWithOnConflict("clock", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** switch, repeat, interval, weeks, hour, minute of the band's clock, or null. */
    public String[] Get(String mac, int id) {
        // Bind arguments may not be null, so a null mac is sent as ""; the id is bound as its
        // decimal text, so 3 matches a stored "3" only.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT clock_switch, repeat, interval, weeks, hour, minute FROM clock"
                + " WHERE mac = ? AND clock_id = ?", new String[]{mac == null ? "" : mac, "" + id})) {
            if (!c.moveToFirst()) return null;
            String[] r = new String[6];
            for (int i = 0; i < 6; i++) r[i] = c.getString(i);
            return r;
        }
    }
}
