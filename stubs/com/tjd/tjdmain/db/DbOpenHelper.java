/* Stand-in for the band vendor's SDK (not served by any registry): its SQLite store. */
package com.tjd.tjdmain.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    static DbOpenHelper me;

    public static DbOpenHelper getInstance(Context ctx) {
        if (me == null || me.mCtx != ctx.getApplicationContext()) {
            if (me != null) me.close();
            me = new DbOpenHelper(ctx.getApplicationContext());
        }
        return me;
    }

    public static SQLiteDatabase Db() {
        return me.getWritableDatabase();
    }

    final Context mCtx;

    DbOpenHelper(Context ctx) {
        super(ctx, "tjd_band.db", null, 1);
        mCtx = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE devlist (code TEXT PRIMARY KEY, name TEXT, typecode TEXT, vendor TEXT, hw TEXT,"
                + " sw TEXT, reserve TEXT, funcs TEXT)");
        db.execSQL("CREATE TABLE track_info (dev TEXT, trackid TEXT, name TEXT, start TEXT, finish TEXT, points TEXT,"
                + " dist TEXT, energy TEXT, speed TEXT, height TEXT, PRIMARY KEY (dev, trackid))");
        db.execSQL("CREATE TABLE track_his (dev TEXT, trackid TEXT, time TEXT, lon TEXT, lat TEXT, speed TEXT,"
                + " height TEXT, angle TEXT)");
        db.execSQL("CREATE TABLE health (dev TEXT, kind TEXT, time TEXT, v1 INTEGER, v2 INTEGER, v3 INTEGER,"
                + " syn INTEGER DEFAULT 0, PRIMARY KEY (dev, kind, time))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
