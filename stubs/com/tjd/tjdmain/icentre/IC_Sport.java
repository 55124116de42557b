/* Stand-in for the band vendor's SDK (not served by any registry): the sport store of tracks and their points. */
package com.tjd.tjdmain.icentre;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tjd.tjdmain.db.DbOpenHelper;

public class IC_Sport {

    /** The track being recorded now, or null. */
    static String mTrackID_now;

    public static String GetTrackID_now() {
        return mTrackID_now;
    }

    /** The track's summary, or null. */
    public static BaseDataList.UsrTrackInfo GetTrackInfo(String devCode, String trackId) {
        try (Cursor c = DbOpenHelper.Db().rawQuery("SELECT dev, trackid, name, start, finish, points, dist, energy, speed,"
                + " height FROM track_info WHERE dev = ? AND trackid = ?", new String[]{devCode, trackId})) {
            if (!c.moveToFirst()) return null;
            BaseDataList.UsrTrackInfo t = new BaseDataList.UsrTrackInfo();
            t.mAE_DevCode = c.getString(0);
            t.mTrackID = c.getString(1);
            t.mTrackName = c.getString(2);
            t.mTrStartTim = c.getString(3);
            t.mTrEndTim = c.getString(4);
            t.mTotalPoint = c.getString(5);
            t.mSumDist = c.getString(6);
            t.mSumEnergy = c.getString(7);
            t.mAvrgSpeed = c.getString(8);
            t.mAvrgHeight = c.getString(9);
            return t;
        }
    }

    /** Adds the summary, or replaces the one with its band and track id. */
    public static void SaveTrackInfo(BaseDataList.UsrTrackInfo t) {
        ContentValues v = new ContentValues();
        v.put("dev", t.mAE_DevCode);
        v.put("trackid", t.mTrackID);
        v.put("name", t.mTrackName);
        v.put("start", t.mTrStartTim);
        v.put("finish", t.mTrEndTim);
        v.put("points", t.mTotalPoint);
        v.put("dist", t.mSumDist);
        v.put("energy", t.mSumEnergy);
        v.put("speed", t.mAvrgSpeed);
        v.put("height", t.mAvrgHeight);
        DbOpenHelper.Db().insertWithOnConflict("track_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void SaveTrackHis(BaseDataList.UsrTrackHis h) {
        ContentValues v = new ContentValues();
        v.put("dev", h.mAE_DevCode);
        v.put("trackid", h.mTrackID);
        v.put("time", h.mRcdTime);
        v.put("lon", h.mLon);
        v.put("lat", h.mLat);
        v.put("speed", h.mSpeed);
        v.put("height", h.mHeight);
        v.put("angle", h.mAngle);
        DbOpenHelper.Db().insert("track_his", null, v);
    }
}
