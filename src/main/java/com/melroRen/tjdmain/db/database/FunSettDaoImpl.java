/*
 * Stores the band's function switches in a SQLite file, one row per band mac, through a helper
 * shared per application context; SaveFunSett_Data replaces the band's row and Get returns its
 * five values in column order, or null when the band has none.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The band's function switches as last confirmed by it ("0"/"1"), one row per band.
 */
public class FunSettDaoImpl extends SQLiteOpenHelper {

    static FunSettDaoImpl me;
    final Context mCtx;

    public static FunSettDaoImpl getInstance(Context ctx) {
        // Compares with the application context so callers share one helper; another context
        // closes the old one before it is replaced.
        if (me == null || me.mCtx != ctx.getApplicationContext()) {
            if (me != null) me.close();
            me = new FunSettDaoImpl(ctx.getApplicationContext());
        }
        return me;
    }

    FunSettDaoImpl(Context ctx) {
        super(ctx, "funsett.db", null, 1);
        mCtx = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fun_sett (mac TEXT PRIMARY KEY, manage TEXT, sed TEXT, drink TEXT, camera TEXT, antilost TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void SaveFunSett_Data(String mac, String manage, String sed, String drink, String camera, String antilost) {
        ContentValues v = new ContentValues();
        v.put("mac", mac);
        v.put("manage", manage);
        v.put("sed", sed);
        v.put("drink", drink);
        v.put("camera", camera);
        v.put("antilost", antilost);
        // mac is the primary key, so a second save for the same band replaces every column of its
        // row at once.
        getWritableDatabase().insertWithOnConflict("fun_sett", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** manage, sed, drink, camera, antilost of the band, or null. */
    public String[] Get(String mac) {
        // A null mac is bound as "" because bind arguments may not be null; the cursor closes when
        // the block ends, even on the early null return.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT manage, sed, drink, camera, antilost FROM fun_sett WHERE mac = ?",
                new String[]{mac == null ? "" : mac})) {
            if (!c.moveToFirst()) return null;
            String[] r = new String[5];
            for (int i = 0; i < 5; i++) r[i] = c.getString(i);
            return r;
        }
    }
}
