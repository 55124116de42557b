/*
 * Stand-in for the band vendor's SDK (not served by any registry): the health rows the band syncs
 * (kind "pedo": steps, metres, kcal an hour; "sleep": level 0 awake/1 light/2 deep, minutes;
 * "heart": bpm; "bp": high, low), filed per band and time.
 */
package com.tjd.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tjd.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

public class UsrHealthDO {

    /** The band's rows of a kind from one time ("yyyy-MM-dd HH:mm:ss") up to, not with, another, in time order. */
    public List<BaseDataList.UsrHealthRow> getLists(String kind, String dev, String from, String to) {
        List<BaseDataList.UsrHealthRow> out = new ArrayList<>();
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT time, v1, v2, v3, syn FROM health WHERE dev = ? AND kind = ?"
                + " AND time >= ? AND time < ? ORDER BY time", new String[]{dev == null ? "" : dev, kind, from, to})) {
            while (c.moveToNext()) {
                BaseDataList.UsrHealthRow r = new BaseDataList.UsrHealthRow();
                r.mAE_DevCode = dev;
                r.mKind = kind;
                r.mTime = c.getString(0);
                r.mV1 = c.getInt(1);
                r.mV2 = c.getInt(2);
                r.mV3 = c.getInt(3);
                r.mSynSerFlg = c.getInt(4);
                out.add(r);
            }
        }
        return out;
    }

    /** Marks the band's row of a kind and time as sent to the server. */
    public void SetSyn(String kind, String dev, String time) {
        ContentValues v = new ContentValues();
        v.put("syn", 1);
        DbOpenHelper.Db().update("health", v, "dev = ? AND kind = ? AND time = ?", new String[]{dev, kind, time});
    }

    /** Adds the row, or replaces the one of its band, kind and time. */
    public void Save(BaseDataList.UsrHealthRow r) {
        ContentValues v = new ContentValues();
        v.put("dev", r.mAE_DevCode);
        v.put("kind", r.mKind);
        v.put("time", r.mTime);
        v.put("v1", r.mV1);
        v.put("v2", r.mV2);
        v.put("v3", r.mV3);
        v.put("syn", r.mSynSerFlg);
        DbOpenHelper.Db().insertWithOnConflict("health", null, v, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }
}
