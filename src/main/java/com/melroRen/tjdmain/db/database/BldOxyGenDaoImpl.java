/*
 * Keeps the band's blood-oxygen readings in their own SQLite file through one helper shared per
 * application context: getInstance hands it out, the table is made on first open, and each save
 * writes one row keyed by time and band.
 */
package com.melroRen.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The blood-oxygen readings the band reports, one row each.
 */
public class BldOxyGenDaoImpl extends SQLiteOpenHelper {

    static BldOxyGenDaoImpl me;

    public static BldOxyGenDaoImpl getInstance(Context ctx) {
        // Comparing against the application context lets every screen share one helper; a
        // different application context closes the old helper before it is replaced.
        if (me == null || me.mCtx != ctx.getApplicationContext()) {
            if (me != null) me.close();
            me = new BldOxyGenDaoImpl(ctx.getApplicationContext());
        }
        return me;
    }

    final Context mCtx;

    BldOxyGenDaoImpl(Context ctx) {
        super(ctx, "bldoxygen.db", null, 1);
        mCtx = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bldoxygen (day TEXT, time TEXT, mac TEXT, percent TEXT, PRIMARY KEY (time, mac))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps one reading; the same time and band again replaces it. */
    public void SaveBldOxyGenData(String day, String dateTime, String mac, String percent) {
        ContentValues v = new ContentValues();
        v.put("day", day);
        v.put("time", dateTime);
        v.put("mac", mac);
        v.put("percent", percent);
        // Replace deletes the row with the same time and mac before inserting, so day and percent
        // always follow the latest save.
        getWritableDatabase().insertWithOnConflict("bldoxygen", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
